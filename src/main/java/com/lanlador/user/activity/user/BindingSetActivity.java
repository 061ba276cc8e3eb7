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

    private ListView mListView;
    private ListView mListView2;
    private CustomPopupWindow popView;
    private CustomPopupWindow popView2;

    private List<String> areas = new ArrayList<>();
    private ArrayAdapter adapter;
    private ArrayAdapter adapter2;

    @Override
    protected int getContentView() {
        return R.layout.user_binding_set_activity;
    }

    @Override
    protected void initView() {
        setTitle("绑定信息");

        tvArea = (TextView) findViewById(R.id.user_binding_set_select_area_tv);
        tvSchool = (TextView) findViewById(R.id.user_binding_set_select_school_tv);

        findViewById(R.id.btn_next).setOnClickListener(view ->
            startActivity(new Intent(getIntent()).setClass(this, IdBindActivity.class)
                    .putExtra("area", tvArea.getText().toString())
                    .putExtra("school", tvSchool.getText().toString()))
        );

        tvArea.setOnClickListener(view -> popView.showAsDropDown(view));
        tvSchool.setOnClickListener(view -> popView2.showAsDropDown(view));

        //popupwindow展示的View
        popView = new CustomPopupWindow(this);
        popView.setPopView(this, R.layout.user_item_pop);
        popView2 = new CustomPopupWindow(this);
        popView2.setPopView(this, R.layout.user_item_pop);

        //找到布局中的控件
        mListView = (ListView) popView.getView().findViewById(R.id.mListView);
        mListView2 = (ListView) popView2.getView().findViewById(R.id.mListView);

        //准备要展示的数据
        areas.add("天河区");
        areas.add("越秀区");
        areas.add("白云区");
        areas.add("荔湾区");
        areas.add("萝岗区");
        areas.add("南沙区");

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areas);
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areas);

        //为ListView 添加数据
        mListView.setAdapter(adapter);
        mListView2.setAdapter(adapter2);

        mListView.setOnItemClickListener(new MyItemClickListener(0));
        mListView2.setOnItemClickListener(new MyItemClickListener(1));
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {
        private int pos;

        public MyItemClickListener(int i) {
            pos = i;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (pos == 0) {
                String text = parent.getItemAtPosition(position) + "";
                tvArea.setText(text);
                popView.dismiss();
            } else {
                String text = parent.getItemAtPosition(position) + "";
                tvSchool.setText(text);
                popView2.dismiss();
            }
        }
    }
}
