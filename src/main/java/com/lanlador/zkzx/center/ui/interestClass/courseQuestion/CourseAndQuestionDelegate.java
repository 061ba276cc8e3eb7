/*
 * Holds the views of the interest class list screen: the title bar, a SmartRefreshLayout stretched
 * to fill its parent, and one RecyclerView that shows either the course adapter or the
 * finished-course adapter. initWidget must run first, because the title setters use the title view
 * it stores. setCourseAdapter must come before notifyDataSetChanged and setOnItemClickListener,
 * and setCourseFinishAdapter before setFinishOnItemClickListener, since each of these uses the
 * adapter field its setter creates.
 */
package com.lanlador.zkzx.center.ui.interestClass.courseQuestion;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.adapter.PlayGroupCourseAdapter;
import com.lanlador.zkzx.center.adapter.PlayGroupCourseFinishAdapter;
import com.lanlador.zkzx.center.bean.recommend.PlayGroupCourseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 兴趣班列表：可报名  学习中  已学习
 */
public class CourseAndQuestionDelegate extends StatusDelegate {

    /**
     * Created by setCourseAdapter; notifyDataSetChanged and setOnItemClickListener act on this
     * adapter only.
     */
    private PlayGroupCourseAdapter adapter;
    private PlayGroupCourseFinishAdapter adapterFinish;

    private TitleView titleView;
    private SmartRefreshLayout mSmartRL;

    @Override
    public int getRootLayoutId() {
        return R.layout.course_question_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleView = getTitleView();
        mSmartRL = get(R.id.children_place_course_srl);
        // Replaces the layout params with LinearLayout params that fill both width and height.
        mSmartRL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

    void setTitleView(String title){
        titleView.setTitleText(title);
    }

    /**
     * 返回监听
     */
    void setBackClick(View.OnClickListener listener){
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * 添加 数据监听
     */
    void setMenuListener(View.OnClickListener listener){
        titleView.addRightIcon(R.mipmap.common_add_icon,listener);
    }

    /**
     * 设置课程列表
     */
    void setCourseAdapter(List<PlayGroupCourseBean.DataDao> courseList){
        // Each call builds a new adapter and a new layout manager; the activity passes its own
        // courseList and later refills that same list before calling notifyDataSetChanged.
        adapter = new PlayGroupCourseAdapter(R.layout.security_home_track_record_item, courseList);
        RecyclerView safetyRV = get(R.id.children_place_course_rv);
        safetyRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        safetyRV.setAdapter(adapter);
    }

    void setCourseFinishAdapter(List<PlayGroupCourseBean.DataDao> courseList){
        adapterFinish = new PlayGroupCourseFinishAdapter(R.layout.security_home_play_group_finish_item, courseList);
        // Uses the same RecyclerView as setCourseAdapter, so this adapter replaces the course
        // adapter on screen while the adapter field stays set.
        RecyclerView safetyRV = get(R.id.children_place_course_rv);
        safetyRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        safetyRV.setAdapter(adapterFinish);
    }

    void notifyDataSetChanged(){
        // Refreshes only the course adapter, never adapterFinish.
        adapter.notifyDataSetChanged();
    }

    void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        adapter.setOnItemClickListener(listener);
    }

    void setFinishOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        adapterFinish.setOnItemClickListener(listener);
    }
}
