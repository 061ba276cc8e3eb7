/*
 * Screen where the user picks an area and a school from two drop-down popups before moving on to
 * IdBindActivity. initView builds each popup around a ListView and fills both from a fixed list of
 * district names. A shared item-click listener class writes the chosen entry into the matching
 * TextView and closes its popup. The next button forwards every extra this screen received, plus
 * the two selected texts.
 */
package com.lanlador.user.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.widget.CustomPopupWindow;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.lanlador.user.R;

import java.util.ArrayList;
import java.util.List;

public class BindingSetActivity extends BaseTitleActivity {


    private TextView tvArea;
    private TextView tvSchool;

    private ListView areaListView;
    private ListView schoolListView;
    private CustomPopupWindow areaPopup;
    private CustomPopupWindow schoolPopup;

    private List<String> areas = new ArrayList<>();
    private ArrayAdapter areaAdapter;
    private ArrayAdapter schoolAdapter;

    @Override
    protected int getContentView() {
        return R.layout.user_binding_set_activity;
    }

    @Override
    protected void initView() {
        setTitle("绑定信息");

        tvArea = findViewById(R.id.user_binding_set_select_area_tv);
        tvSchool = findViewById(R.id.user_binding_set_select_school_tv);

        // new Intent(getIntent()) copies the incoming extras, such as the password from
        // PasswordSetActivity, so they reach the next screen. If nothing was picked, each
        // TextView's current text is sent as it is.
        findViewById(R.id.btn_next).setOnClickListener(view ->
            startActivity(new Intent(getIntent()).setClass(this, IdBindActivity.class)
                    .putExtra("area", tvArea.getText().toString())
                    .putExtra("school", tvSchool.getText().toString()))
        );

        // These lambdas touch the popups only when clicked, after initView below has created them,
        // so setting the listeners first does not meet null fields.
        tvArea.setOnClickListener(view -> areaPopup.showAsDropDown(view));
        tvSchool.setOnClickListener(view -> schoolPopup.showAsDropDown(view));

        //popupwindow展示的View
        areaPopup = new CustomPopupWindow(this);
        areaPopup.setPopView(this, R.layout.user_item_pop);
        schoolPopup = new CustomPopupWindow(this);
        schoolPopup.setPopView(this, R.layout.user_item_pop);

        //找到布局中的控件
        areaListView = areaPopup.getView().findViewById(R.id.mListView);
        schoolListView = schoolPopup.getView().findViewById(R.id.mListView);

        //准备要展示的数据
        areas.add("天河区");
        areas.add("越秀区");
        areas.add("白云区");
        areas.add("荔湾区");
        areas.add("萝岗区");
        areas.add("南沙区");

        areaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areas);
        // The school adapter is backed by the same areas list, so both popups show the same six
        // entries.
        schoolAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areas);

        //为ListView 添加数据
        areaListView.setAdapter(areaAdapter);
        schoolListView.setAdapter(schoolAdapter);

        areaListView.setOnItemClickListener(new MyItemClickListener(0));
        schoolListView.setOnItemClickListener(new MyItemClickListener(1));
    }

    /**
     * target selects which field an item click fills: 0 means the area, and any other value means
     * the school.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        private int target;

        public MyItemClickListener(int i) {
            target = i;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (target == 0) {
                // String concatenation turns the item into text, so a null item would become
                // "null".
                String text = parent.getItemAtPosition(position) + "";
                tvArea.setText(text);
                areaPopup.dismiss();
            } else {
                String text = parent.getItemAtPosition(position) + "";
                tvSchool.setText(text);
                schoolPopup.dismiss();
            }
        }
    }
}
