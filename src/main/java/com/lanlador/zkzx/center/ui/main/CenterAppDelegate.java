/*
 * Binds the views of the center-app screen: an image banner, a child header with head image,
 * gender icon, name and class, and eight RecyclerViews that each show a four-column grid of
 * CenterAppItem entries. initWidget looks all of them up and must run before any setter. Every
 * grid setter creates its adapter on the first call and only refreshes it afterwards. Each
 * click-listener setter is ignored until its adapter exists, so a caller sets the list first and
 * the listener second.
 */
package com.lanlador.zkzx.center.ui.main;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.GlideImageLoader;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.adapter.CenterAppAdapter;
import com.lanlador.zkzx.center.bean.CenterAppItem;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 中心应用
 */
public class CenterAppDelegate extends BaseDelegate {

    /**
     * The adapters pair one to one with the RecyclerViews below, for example adapterSafety with
     * scRecyclerView and adapterWisdom with wdRecyclerView; each stays null until its
     * set...Adapter call.
     */
    private CenterAppAdapter adapterSafety;//平安健康
    private CenterAppAdapter adapterWisdom;//智慧校园
    private CenterAppAdapter adapterEducational;
    private CenterAppAdapter adapterHsLin;
    private CenterAppAdapter adapterService;
    private CenterAppAdapter adapterDemo;
    private CenterAppAdapter adapterWeb;
    private CenterAppAdapter adapterFlutter;

    /**
     * Looked up in initWidget from layout ids; the setters use them without null checks.
     */
    private RecyclerView scRecyclerView;
    private RecyclerView wdRecyclerView;
    private RecyclerView edRecyclerView;
    private RecyclerView hsRecyclerView;
    private RecyclerView svRecyclerView;
    private RecyclerView demoRecyclerView;
    private RecyclerView webRecyclerView;
    private RecyclerView flutterRecyclerView;

    private Banner viewPager;

    private ImageView mIvSex;
    private ImageView mIvChildrenHead;
    private TextView mTvName;
    private TextView mTvClass;

    @Override
    public int getRootLayoutId() {
        return R.layout.center_app_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        viewPager = get(R.id.banner_viewPager);
        scRecyclerView = get(R.id.peace_health_rv);
        wdRecyclerView = get(R.id.study_rv);
        edRecyclerView = get(R.id.family_education_rv);
        hsRecyclerView = get(R.id.home_school_link_rv);
        svRecyclerView = get(R.id.logistic_service_rv);
        demoRecyclerView = get(R.id.peace_demo_rv);
        webRecyclerView = get(R.id.peace_web_rv);
        flutterRecyclerView = get(R.id.peace_flutter_rv);

        // The child header views are fetched here too, so the child setters work once initWidget
        // has returned.
        initChildrenView();//儿童信息
    }

    private void initChildrenView(){
        mIvChildrenHead = get(R.id.children_detail_head_iv);
        mIvSex = get(R.id.children_detail_sex_iv);
        mTvName = get(R.id.children_detail_children_name);
        mTvClass = get(R.id.children_detail_children_class);
    }

    void setChildName(String name){
        mTvName.setText(name);
    }

    void setChildClassName(String className){
        mTvClass.setText(className);
    }

    void setChildGender(String gender){
        UserSexUtil.setSexpicture(gender, mIvSex);
    }

    void updateStudentHead(String url) {
        // Loads the image as a circle, passing the same default head image for both fallback
        // drawables.
        ImageLoader.loadCircular(getActivity(), url, mIvChildrenHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }

    void setPagerAdapter(List<String> images){
        // The loader, images, autoplay and indicator are configured first, and start is called
        // last.
        viewPager.setImageLoader(new GlideImageLoader());
        viewPager.setImages(images);
        viewPager.isAutoPlay(false);
        // The gravity value 6 is passed to the banner library as is.
        viewPager.setIndicatorGravity(6);
        viewPager.start();
    }

    void setFlutterAdapter(List<CenterAppItem> flutterList){
        // A new four-column layout manager is set on every call, even when the adapter already
        // exists.
        GridLayoutManager flutterManager = new GridLayoutManager(getActivity(), 4);
        flutterRecyclerView.setLayoutManager(flutterManager);
        // On later calls flutterList is ignored and only the adapter built on the first call is
        // notified, so new data must go into that first list in place; calling with list A and
        // then list B keeps showing A's current contents.
        if (adapterFlutter == null) {
            adapterFlutter = new CenterAppAdapter(R.layout.center_app_item, flutterList);
            flutterRecyclerView.setAdapter(adapterFlutter);
        } else {
            adapterFlutter.notifyDataSetChanged();
        }
    }

    void setDemoAdapter(List<CenterAppItem> demoList){
        GridLayoutManager demoManager = new GridLayoutManager(getActivity(), 4);
        demoRecyclerView.setLayoutManager(demoManager);
        // Follows the same create-once, notify-afterwards rule as setFlutterAdapter; later
        // demoList arguments are not used.
        if (adapterDemo == null) {
            adapterDemo = new CenterAppAdapter(R.layout.center_app_item, demoList);
            demoRecyclerView.setAdapter(adapterDemo);
        } else {
            adapterDemo.notifyDataSetChanged();
        }
    }

    void setWebAdapter(List<CenterAppItem> webList){
        GridLayoutManager webManager = new GridLayoutManager(getActivity(), 4);
        webRecyclerView.setLayoutManager(webManager);
        // The adapter is built from webList only on the first call; later calls refresh it without
        // reading webList.
        if (adapterWeb == null) {
            adapterWeb = new CenterAppAdapter(R.layout.center_app_item, webList);
            webRecyclerView.setAdapter(adapterWeb);
        } else {
            adapterWeb.notifyDataSetChanged();
        }
    }

    void setSafetyAdapter(List<CenterAppItem> safetyList){
        GridLayoutManager safetyManager = new GridLayoutManager(getActivity(), 4);
        scRecyclerView.setLayoutManager(safetyManager);
        // The safety grid keeps the list from the first call; later calls only notify the adapter.
        if(adapterSafety == null){
            adapterSafety = new CenterAppAdapter(R.layout.center_app_item, safetyList);
            scRecyclerView.setAdapter(adapterSafety);
        } else {
            adapterSafety.notifyDataSetChanged();
        }
    }

    /**
     * Backs the grid of wdRecyclerView and adapterWisdom.
     */
    void setAdminisAdapter(List<CenterAppItem> martList){
        GridLayoutManager wisdomManager =new GridLayoutManager(getActivity(), 4);
        wdRecyclerView.setLayoutManager(wisdomManager);
        // Creates the adapter from martList on the first call; afterwards it only notifies the
        // adapter.
        if(adapterWisdom == null){
            adapterWisdom = new CenterAppAdapter(R.layout.center_app_item, martList);
            wdRecyclerView.setAdapter(adapterWisdom);
        } else {
            adapterWisdom.notifyDataSetChanged();
        }
    }

    void setEducationalAdapter(List<CenterAppItem> educationalList){
        GridLayoutManager educationalManager =new GridLayoutManager(getActivity(), 4);
        edRecyclerView.setLayoutManager(educationalManager);
        // Follows the same first-call rule; a later educationalList is not used.
        if(adapterEducational == null){
            adapterEducational = new CenterAppAdapter(R.layout.center_app_item, educationalList);
            edRecyclerView.setAdapter(adapterEducational);
        } else {
            adapterEducational.notifyDataSetChanged();
        }
    }

    void setHsLinAdapter(List<CenterAppItem> hsLinList){
        GridLayoutManager homeSchoolManager =new GridLayoutManager(getActivity(), 4);
        hsRecyclerView.setLayoutManager(homeSchoolManager);
        // Follows the same first-call rule; a later hsLinList is not used.
        if(adapterHsLin == null){
            adapterHsLin = new CenterAppAdapter(R.layout.center_app_item, hsLinList);
            hsRecyclerView.setAdapter(adapterHsLin);
        } else {
            adapterHsLin.notifyDataSetChanged();
        }
    }

    void setServiceAdapter(List<CenterAppItem> serviceList){
        GridLayoutManager serviceManager =new GridLayoutManager(getActivity(), 4);
        svRecyclerView.setLayoutManager(serviceManager);
        // Follows the same first-call rule; a later serviceList is not used.
        if(adapterService == null){
            adapterService = new CenterAppAdapter(R.layout.center_app_item, serviceList);
            svRecyclerView.setAdapter(adapterService);
        } else {
            adapterService.notifyDataSetChanged();
        }

    }

    void setSafetyItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is a no-op if setSafetyAdapter has not run yet, so the listener is dropped; call it
        // after that setter.
        if(adapterSafety != null){
            adapterSafety.setOnItemClickListener(listener);
        }
    }

    void setWisdomItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is dropped unless setAdminisAdapter ran first.
        if(adapterWisdom != null){
            adapterWisdom.setOnItemClickListener(listener);
        }
    }

    void setEducationItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is dropped unless setEducationalAdapter ran first.
        if(adapterEducational != null){
            adapterEducational.setOnItemClickListener(listener);
        }
    }

    void setHsLinItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is dropped unless setHsLinAdapter ran first.
        if(adapterHsLin != null){
            adapterHsLin.setOnItemClickListener(listener);
        }
    }

    void setServiceItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is dropped unless setServiceAdapter ran first.
        if(adapterService != null){
            adapterService.setOnItemClickListener(listener);
        }
    }

    void setDemoItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is dropped unless setDemoAdapter ran first.
        if(adapterDemo != null){
            adapterDemo.setOnItemClickListener(listener);
        }
    }

    void setWebItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is dropped unless setWebAdapter ran first.
        if(adapterWeb != null){
            adapterWeb.setOnItemClickListener(listener);
        }
    }

    void setFlutterItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // This is dropped unless setFlutterAdapter ran first.
        if (adapterFlutter != null) {
            adapterFlutter.setOnItemClickListener(listener);
        }
    }
}
