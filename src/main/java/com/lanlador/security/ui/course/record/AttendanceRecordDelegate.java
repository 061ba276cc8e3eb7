/*
 * Builds the attendance screen's views: the recycler view is looked up in initWidget, the title
 * bar gets a text and a back icon, and a quick adapter is created over the list the activity owns.
 */
package com.lanlador.security.ui.course.record;

import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;
import com.lanlador.security.dao.course.AttendanceRecordBean;

import java.util.List;

public class AttendanceRecordDelegate extends StatusDelegate {
    private RecyclerView mRv;
    private BaseQuickAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.attendance_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRv = get(R.id.attendance_record_rv);
    }

    void setTitle(@StringRes int titleId, View.OnClickListener clickListener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(titleId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, clickListener);
    }

    /**
     * Needs initWidget to have run first, since it uses mRv; the adapter wraps the passed list
     * itself, so the caller's later changes show up after a refresh.
     */
    void setAttendanceAdapterData(List<AttendanceRecordBean.DataDao> recordList) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<AttendanceRecordBean.DataDao, BaseViewHolder>(R.layout.attendance_record_item, recordList) {
            @Override
            protected void convert(BaseViewHolder helper, AttendanceRecordBean.DataDao item) {

            }
        };
        mRv.setAdapter(adapter);
    }


    /**
     * Valid only after setAttendanceAdapterData, which creates the adapter; before that call the
     * adapter is null.
     */
    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
