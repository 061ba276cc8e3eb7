/*
 * Lets the user pick a province, city and district on three linked wheels, with the names read
 * once from the asset province_data.xml when the view is built. Parsing fills name-keyed maps;
 * initView then inflates the layout, gives each wheel an adapter and fills the lower two through
 * updateCities. A province change refills the city wheel and then the district wheel; a city
 * change refills only the district wheel. mCurrentProviceName carries the chosen province from
 * updateCities into updateAreas, which needs it for its lookup key.
 */
package com.example.dateselector.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.dateselector.R;
import com.example.dateselector.moble.CityModel;
import com.example.dateselector.moble.DistrictModel;
import com.example.dateselector.moble.ProvinceModel;
import com.example.dateselector.utils.XmlParserHandler;
import com.example.dateselector.wheelview.CityWheelAdapter;
import com.example.dateselector.wheelview.DistrictWheelAdapter;
import com.example.dateselector.wheelview.OnWheelChangedListener;
import com.example.dateselector.wheelview.ProvinceWheelAdapter;
import com.example.dateselector.wheelview.WheelView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区选择控件
 * 用于选择省级、地市级和区县级行政区域
 */
public class AreasWheel extends LinearLayout{
    //数据来源是assets的xml配置文件
    private String[] mProvinceDatas;
    /**
     * Maps keyed by name: province to city names, province and city to district names, district to
     * zip code. A name repeated elsewhere keeps only the last one parsed.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * The key is the province name, a "|", then the city name, built the same way in
     * initProvinceDatas and updateAreas; province P and city C give "P|C".
     */
    private Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    private Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    /**
     * The province name is set by updateCities and the city name by updateAreas, which also reads
     * the province name to build its key.
     */
    private String mCurrentProviceName;
    private String mCurrentCityName;
    /**
     * District name and zip code are set only from the first parsed district; neither wheel
     * listener changes them.
     */
    private String mCurrentDistrictName = "";
    private String mCurrentZipCode = "";

    //界面上显示的三个wheel集合
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_district;

    //三个wheel的适配器
    private ProvinceWheelAdapter provinceWheelAdapter;
    private CityWheelAdapter cityWheelAdapter;
    private DistrictWheelAdapter districtWheelAdapter;
    private Context context;

    public int screenheight;

    /**
     * wheel滚动监听器，省切换导致地市切换，地市切换导致县切换
     */
    private OnWheelChangedListener provinceChangedListener;
    private OnWheelChangedListener cityChangedListener;

    /**
     * Every constructor runs initView, so the asset is parsed and the wheels built on the calling
     * thread before the constructor returns.
     */
    public AreasWheel(Context context){
        super(context);
        this.context = context;
        initView();
    }

    public AreasWheel(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        initView();
    }

    public AreasWheel(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        this.context = context;
        initView();
    }

    //解析assets文件夹下的province_data.xml配置文件
    private void initProvinceDatas() {
        // Any failure, such as a missing asset or bad XML, lands in the catch below, which prints
        // it and leaves the array and maps with only what was stored before the failure.
        AssetManager assetManager = context.getAssets();
        try {
            //读取xml文件
            InputStream ins = assetManager.open("province_data.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();//直接对象提供的方法解析xml文件
            parser.parse(ins, handler);
            ins.close();
            // 生成省市区的三个集合
            List<ProvinceModel> provinceModels = handler.getDataList();
            // The first province, its first city and that city's first district become the
            // starting selection, matching the wheels' starting index 0.
            if(provinceModels != null && !provinceModels.isEmpty()){
                mCurrentProviceName = provinceModels.get(0).getName();//初始选择省
                List<CityModel> cityModels = provinceModels.get(0).getCityList();

                if (cityModels != null && !cityModels.isEmpty()) {
                    mCurrentCityName = cityModels.get(0).getName();//初始选择市
                    List<DistrictModel> districtModels = cityModels.get(0).getDistrictList();
                    mCurrentDistrictName = districtModels.get(0).getName();//初始选择区
                    mCurrentZipCode = districtModels.get(0).getZipcode();//初始选择区编码
                }
            }
            // Positions on the province wheel map straight to indexes of this array, in parse
            // order.
            mProvinceDatas = new String[provinceModels.size()];

            // One pass builds all lookups: a province P with cities C1 and C2 gives P to [C1, C2],
            // plus district lists under "P|C1" and "P|C2".
            for(int i = 0; i < provinceModels.size() ; i++){//遍历全国各个省或直辖市
                mProvinceDatas[i] = provinceModels.get(i).getName();
                List<CityModel> cityModels = provinceModels.get(i).getCityList();
                String[] cityNames = new String[cityModels.size()];

                for(int j = 0; j < cityModels.size() ; j++){//遍历省份下的地级市或地区
                    cityNames[j] = cityModels.get(j).getName();
                    List<DistrictModel> districtModels = cityModels.get(j).getDistrictList();
                    String[] distrinctNames = new String[districtModels.size()];
                    DistrictModel[] districtModels_s = new DistrictModel[districtModels.size()];

                    // District names keep parse order, which is the order the district wheel
                    // shows.
                    for(int k=0;k < districtModels.size() ;k++){//遍历城市下的区县
                        DistrictModel districtModel = new DistrictModel(districtModels.get(k).getName(),districtModels.get(k).getZipcode());
                        mZipcodeDatasMap.put(districtModels.get(k).getName(), districtModels.get(k).getZipcode());
                        districtModels_s[k] = districtModel;
                        distrinctNames[k] = districtModel.getName();
                    }
                    // Keyed by province and city name, so cities of the same name in different
                    // provinces keep their own district lists.
                    mDistrictDatasMap.put(provinceModels.get(i).getName() + "|" + cityNames[j], distrinctNames);
                }
                mCitisDatasMap.put(provinceModels.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //更新区县级wheel
    private void updateAreas() {
        // Works from the city wheel's current index, so that wheel must already hold this
        // province's cities.
        int pCurrent = wv_city.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentProviceName + "|" + mCurrentCityName);

        // A city with no entry in the map shows one blank district rather than none.
        if (areas == null) {
            areas = new String[] { "" };
        }

        districtWheelAdapter.setDistrict(Arrays.asList(areas));
        wv_district.setAdapter(districtWheelAdapter);
        // Each refill starts the district wheel at its first entry.
        wv_district.setCurrentItem(0);
    }

    //更新地市级wheel
    private void updateCities() {
        // The index picks from mProvinceDatas, the same array, in the same order, that backs the
        // province adapter.
        int pCurrent = wv_province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }

        cityWheelAdapter.setCityList(Arrays.asList(cities));
        wv_city.setAdapter(cityWheelAdapter);
        // Reset before updateAreas runs, since updateAreas reads this index to choose the city.
        wv_city.setCurrentItem(0);
        updateAreas();
    }

    /**
     * Data is parsed first because the province adapter wraps mProvinceDatas; the city and
     * district adapters start empty and updateCities fills them.
     */
    private void initView(){
        initProvinceDatas();
        LayoutInflater.from(context).inflate(R.layout.province_city_selector_layout, this, true);
        wv_province = findViewById(R.id.wv_province);
        wv_city = findViewById(R.id.wv_city);
        wv_district = findViewById(R.id.wv_district);

        //初始化省数据
        provinceWheelAdapter = new ProvinceWheelAdapter(context, Arrays.asList(mProvinceDatas));
        wv_province.setAdapter(provinceWheelAdapter);
        //设置不循环滚动
        wv_province.setCyclic(false);
        //最多显示5条可见数据
        wv_province.setVisibleItems(5);

        //初始化地级市的数据
        cityWheelAdapter = new CityWheelAdapter(context, new ArrayList<String>());
        wv_city.setAdapter(cityWheelAdapter);
        wv_city.setCyclic(false);
        wv_city.setVisibleItems(5);

        //初始化区县的数据
        districtWheelAdapter = new DistrictWheelAdapter(context, new ArrayList<String>());
        wv_district.setAdapter(districtWheelAdapter);
        //设置不循环滚动
        wv_district.setCyclic(false);
        wv_district.setVisibleItems(5);

        //初始化省级和地市域
        updateCities();

        //设置省级wheel的滚动监听
        provinceChangedListener = new OnWheelChangedListener() {
            // updateCities also refreshes the district wheel through updateAreas.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        };
        wv_province.addChangingListener(provinceChangedListener);//为省级wheel添加滚轮监听器

        //设置地市级wheel的滚动监听
        cityChangedListener = new OnWheelChangedListener() {
            // A city change keeps the province and refills only the districts.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        };
        wv_city.addChangingListener(cityChangedListener);//为地市级wheel添加滚轮监听器

        //设置初始的默认值
        wv_province.setCurrentItem(0);

    }

    //获取选择的信息
    public String getArea(){
        // Joins the three wheels' current values with single spaces; values X, Y and Z give "X Y
        // Z".
        return wv_province.getCurrentItemValue() + " " + wv_city.getCurrentItemValue() + " " + wv_district.getCurrentItemValue();
    }

    public String getProvinceId(){
        // Each id getter passes straight through to its wheel's getCurrentItemId.
        return wv_province.getCurrentItemId();
    }

    public String getCityId(){
        return wv_city.getCurrentItemId();
    }

    public String getDistrictId(){
        return wv_district.getCurrentItemId();
    }
}
