/*
 * Binds the heart-rate record layout: a title bar, a header of student details and a divided
 * vertical list of readings. initWidget clears the banner layout's background and finds the
 * RecyclerView. setHeartRateRecordData then creates the adapter over the caller's list, and
 * notifyDataSetChanged refreshes it after the caller changes that list. Student details are filled
 * separately whenever the profile arrives.
 */
package com.lanlador.security.ui.heartRate;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.dao.heartRate.HeartRateRecordBean;

import java.util.List;

public class HeartRateCheckRecordDelegate extends StatusDelegate {

    private HeartRateRecordAdapter adapter;
    private ImageView mIvHead;
    private ImageView mIvSex;
    private TextView mTvName;
    private TextView mTvClass;
    private View headView;

    @Override
    public int getRootLayoutId() {
        return R.layout.heart_rate_check_activity;
    }

    private RecyclerView mRv;

    @Override
    public void initWidget() {
        super.initWidget();
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.heart_rate_record_head_layout, null);
        LinearLayout layout = get(R.id.security_banner_layout);
        layout.setBackground(null);
        mRv = get(R.id.heart_rate_check_rv);
    }

    void setTile(int title, int iconId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(iconId, listener);
    }

    /**
     * Looks the views up on each call and loads the head picture through ImageLoader.loadCircular,
     * passing the default head icon for both image resource arguments.
     */
    public void setChildrenDetailData(AuthorizeStudentBean.DataDao data) {
        mIvHead = get(R.id.children_detail_head_iv);
        ImageLoader.loadCircular(getActivity(), data.headPicture, mIvHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        mIvSex = get(R.id.children_detail_sex_iv);
        UserSexUtil.setSexpicture(data.gender, mIvSex);
        mTvName = get(R.id.children_detail_children_name);
        mTvName.setText(data.userName);
        mTvClass = get(R.id.children_detail_children_class);
        mTvClass.setText(data.className);

    }

    /**
     * Call this once, since each call adds another divider decoration. The adapter is handed the
     * caller's list itself, so the caller can change that list and then call notifyDataSetChanged.
     */
    public void setHeartRateRecordData(List<HeartRateRecordBean.DataDao> recordList) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new HeartRateRecordAdapter(R.layout.heart_rate_record_item, recordList);
        mRv.setAdapter(adapter);

    }

    /**
     * Requires setHeartRateRecordData to have run first, because the adapter is created there.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    void setCheckStartClick(View.OnClickListener listener) {
        View button = headView.findViewById(R.id.heart_rate_check_btn);
        button.setOnClickListener(listener);
    }

    public class HeartRateRecordAdapter extends BaseQuickAdapter<HeartRateRecordBean.DataDao, BaseViewHolder> {

        public HeartRateRecordAdapter(int layoutResId, @Nullable List<HeartRateRecordBean.DataDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HeartRateRecordBean.DataDao item) {
            TextView tvValue = helper.getView(R.id.record_item_value);
            tvValue.setText(String.valueOf(item.heartRate));
            TextView tvUnit = helper.getView(R.id.record_item_unit);
            tvUnit.setText(HeartRateCheckRecordDelegate.this.getActivity().getString(R.string.heart_rate_item_unit));
            TextView tvTime = helper.getView(R.id.record_item_time);
            tvTime.setText(item.time);

        }
    }
}
