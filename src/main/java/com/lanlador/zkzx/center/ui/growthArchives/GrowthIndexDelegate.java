/*
 * Owns the growth archive screen's views: it sets the title, adds a back icon on request, and
 * binds a RecyclerView to a TrackRecordAdapter built over the caller's list, so later refreshes
 * and click listeners go through that adapter.
 */
package com.lanlador.zkzx.center.ui.growthArchives;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.adapter.TrackRecordAdapter;
import com.lanlador.zkzx.center.bean.recommend.TrackRecordBean;

import java.util.List;

public class GrowthIndexDelegate extends StatusDelegate {

    private TitleView titleView;
    private TrackRecordAdapter trackRecordAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.growth_index_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.grouwth_arcives_title);
    }

    /**
     * Relies on initWidget having set titleView.
     */
    void addBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * 设置成长轨迹列表
     */
    void setTrackRecordAdapter(List<TrackRecordBean.DataDao.RecordsDao> recordsDaoList) {
        // The adapter is given the caller's list; the caller changes that list and then calls
        // notifyDataSetChanged.
        trackRecordAdapter = new TrackRecordAdapter(getActivity(), R.layout.security_home_track_record_item, recordsDaoList);
        RecyclerView securityHomeTrackRv = get(R.id.security_home_track_rv);
        securityHomeTrackRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        securityHomeTrackRv.setAdapter(trackRecordAdapter);
    }

    /**
     * Both this and setOnItemClickListener need setTrackRecordAdapter to have run first, or
     * trackRecordAdapter is still null.
     */
    void notifyDataSetChanged() {
        trackRecordAdapter.notifyDataSetChanged();
    }

    void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        trackRecordAdapter.setOnItemClickListener(onItemClickListener);
    }


}
