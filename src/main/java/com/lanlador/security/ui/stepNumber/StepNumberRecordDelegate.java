/*
 * View side of the step-record screen. initWidget finds the views, setTile fills the title bar,
 * and setChildrenDetailData fills the header from a student record. setStepNumberRecordData builds
 * a RecyclerView adapter over the caller's list. The adapter field is set only in
 * setStepNumberRecordData, so notifyDataSetChanged depends on that call coming first.
 */
package com.lanlador.security.ui.stepNumber;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.utils.TimeUtil;
import com.androidkit.view.TitleView;
import com.androidkit.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeChildrenStepBean;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;

import java.util.List;

public class StepNumberRecordDelegate extends StatusDelegate {

    private RecyclerView mRv;
    private SimpleAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.step_number_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        LinearLayout linearLayout = get(R.id.security_banner_layout);
        linearLayout.setBackground(null);

        Button selectDateBtn = get(R.id.step_number_record_select_time_btn);
        selectDateBtn.setText(R.string.step_number_record_select_btn);
        // Kept for setStepNumberRecordData, which attaches the layout manager and the adapter.
        mRv = get(R.id.step_number_record_rv);
    }

    void setTile(int titleRes, int iconRes, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(titleRes);
        titleView.addLeftIcon(iconRes, listener);
    }

    /**
     * Expects a non-null dao; each field is written straight into its matching header view.
     */
    public void setChildrenDetailData(AuthorizeStudentBean.DataDao dao) {
        ImageView headIv = get(R.id.children_detail_head_iv);
        ImageLoader.loadCircular(getActivity(), dao.headPicture, headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView sexIV = get(R.id.children_detail_sex_iv);
        UserSexUtil.setSexpicture(dao.gender, sexIV);

        TextView nameTV = get(R.id.children_detail_children_name);
        nameTV.setText(dao.userName);

        TextView classTV = get(R.id.children_detail_children_class);
        classTV.setText(dao.className);
    }

    public void setStepNumberRecordData(List<AuthorizeChildrenStepBean.DataDao.DetailStepsDao> stepsDaos) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binds each row by position to the step value, a fixed unit label and the formatted
        // update time, reusing the layout named heart_rate_record_item.
        adapter = new SimpleAdapter<AuthorizeChildrenStepBean.DataDao.DetailStepsDao>(stepsDaos, R.layout.heart_rate_record_item, (holder, list, position) -> {
            AuthorizeChildrenStepBean.DataDao.DetailStepsDao dao = list.get(position);
            TextView value = holder.getView(R.id.record_item_value);
            value.setText(String.valueOf(dao.value));
            TextView unitTV = holder.getView(R.id.record_item_unit);
            unitTV.setText("步");
            TextView timeTV = holder.getView(R.id.record_item_time);
            timeTV.setText(TimeUtil.formatTimestamp(dao.updateTime, null));
        });

        mRv.setAdapter(adapter);
    }

    /**
     * Requires setStepNumberRecordData to have run, since adapter is null until then; it redraws
     * every row from the list the adapter holds.
     */
    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
