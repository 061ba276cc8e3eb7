/*
 * Holds the views for the course list screen: a title bar, a refresh layout stretched to fill its
 * parent, and a RecyclerView. The RecyclerView shows either the ongoing-course adapter or the
 * finished-course adapter. The activity sets titles, icons, data and click listeners through these
 * package-private methods. notifyDataSetChanged and setOnItemClickListener act only on the course
 * adapter, so setCourseAdapter must run first. setFinishOnItemClickListener needs
 * setCourseFinishAdapter to have run first.
 */
package com.lanlador.security.ui.courseQuestion;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;
import com.lanlador.security.adapter.PlayGroupCourseAdapter;
import com.lanlador.security.adapter.PlayGroupCourseFinishAdapter;
import com.lanlador.security.dao.recommend.PlayGroupCourseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class CourseAndQuestionDelegate extends StatusDelegate {
    private TitleView titleView;
    private SmartRefreshLayout mSmartRL;

    private PlayGroupCourseAdapter adapter;
    private PlayGroupCourseFinishAdapter adapterFinish;

    @Override
    public int getRootLayoutId() {
        return R.layout.course_question_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleView = getTitleView();

        mSmartRL = get(R.id.children_place_course_srl);
        // -1 is MATCH_PARENT for both width and height; setting new params replaces any params the
        // layout file gave the refresh layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
        mSmartRL.setLayoutParams(params);
    }

    void setTitleView(String title) {
        titleView.setTitleText(title);
    }

    void setBackClick(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,listener);
    }

    void setMenuListener(View.OnClickListener listener) {
        titleView.addRightIcon(R.mipmap.common_add_icon,listener);
    }

    /**
     * The activity passes its shared list here and later refills it in place, then calls
     * notifyDataSetChanged to redraw.
     */
    void setCourseAdapter(List<PlayGroupCourseBean.DataDao> data) {
        adapter = new PlayGroupCourseAdapter(R.layout.security_home_track_record_item, data);

        RecyclerView rv = get(R.id.children_place_course_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);

    }

    /**
     * Installs the finish adapter on the same RecyclerView id, replacing the course adapter on
     * screen. The course adapter object still exists and still receives notifyDataSetChanged
     * calls.
     */
    void setCourseFinishAdapter( List<PlayGroupCourseBean.DataDao> data) {
        adapterFinish = new PlayGroupCourseFinishAdapter(R.layout.security_home_play_group_finish_item, data);

        RecyclerView rv = get(R.id.children_place_course_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapterFinish);
    }

    void notifyDataSetChanged() {
        // Refreshes only the course adapter, never the finish adapter.
        adapter.notifyDataSetChanged();
    }

    void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    void setFinishOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapterFinish.setOnItemClickListener(listener);
    }
}
