/*
 * Builds the interest class screen: it sets the title and the back icon and fills three
 * RecyclerViews, one per list, each with a vertical LinearLayoutManager. Every set*Adapter call
 * creates a new adapter and a new layout manager from the given list. The matching click setter
 * then attaches its listener to that new adapter, so the adapter call must come first.
 */
package com.lanlador.zkzx.center.ui.interestClass;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.adapter.PlayGroupCourseAdapter;
import com.lanlador.zkzx.center.adapter.PlayGroupCourseFinishAdapter;
import com.lanlador.zkzx.center.bean.recommend.PlayGroupCourseBean;

import java.util.List;

public class InterestIndexClassDelegate extends StatusDelegate {
    private TitleView titleView;
    /**
     * Each adapter field is null until its set*Adapter call runs, and the click setters below
     * dereference it.
     */
    private PlayGroupCourseAdapter adapterSignUp;
    private PlayGroupCourseAdapter adapterStudy;
    private PlayGroupCourseFinishAdapter adapterClose;

    @Override
    public int getRootLayoutId() {
        return R.layout.interest_class_index_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.interest_class_title);
    }

    /**
     * This needs titleView, which is assigned in initWidget.
     */
    void addBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }


    void setActivityAdapter(List<PlayGroupCourseBean.DataDao> list) {
        // Replacing the adapter on every emission drops the old adapter together with its click
        // listener, which is why the activity sets the listener again each time.
        adapterSignUp = new PlayGroupCourseAdapter(R.layout.security_home_track_record_item, list);
        RecyclerView rv = get(R.id.security_place_activity_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapterSignUp);
    }

    void setCourseAdapter(List<PlayGroupCourseBean.DataDao> list) {
        adapterStudy = new PlayGroupCourseAdapter(R.layout.security_home_track_record_item, list);
        RecyclerView rv = get(R.id.security_place_course_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapterStudy);
    }

    void setQuestionAdapter(List<PlayGroupCourseBean.DataDao> list) {
        // The closed list uses its own adapter class and item layout and is shown in the view with
        // id security_place_question_rv.
        adapterClose = new PlayGroupCourseFinishAdapter(R.layout.security_home_play_group_finish_item, list);
        RecyclerView rv = get(R.id.security_place_question_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapterClose);
    }

    void setSignUpItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapterSignUp.setOnItemClickListener(listener);
    }

    void setStudyItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapterStudy.setOnItemClickListener(listener);
    }

    void setCloseItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapterClose.setOnItemClickListener(listener);
    }

}
