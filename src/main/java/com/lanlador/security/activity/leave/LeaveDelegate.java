/*
 * Holds the views of the leave screen and decides when its "next" button is enabled. It fills the
 * student header, the leave-type tabs, the date and time labels and a four-column photo grid. Two
 * flags gate the button: canSubmitted follows whether the content field has any text, and
 * isSelectDay follows whether a start date was shown. Each flag change calls hadCanSubmitted,
 * which enables or disables the button, and the activity calls the same method again before moving
 * on.
 */
package com.lanlador.security.activity.leave;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.common.adapter.PhotoSelectAdapter;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.dao.leave.LeaveTypeData;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class LeaveDelegate extends BaseDelegate {

    private RecyclerView mRv;

    private PhotoSelectAdapter adapter;

    /**
     * Set by LeaveTextWatcher from the length of the untrimmed text, so whitespace alone counts as
     * content here.
     */
    private boolean canSubmitted = false;
    /**
     * Set only by setStartDateText; setting an end date does not affect it.
     */
    private boolean isSelectDay = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.leave_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.leave_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.record_menu_ic);
        ((ImageView) get(R.id.iv_top_menu_query)).setImageResource(R.mipmap.menu_query_ic);

        ((EditText)get(R.id.leave_content_et)).addTextChangedListener(new LeaveTextWatcher());

        mRv = (RecyclerView) get(R.id.leave_rv);
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    /**
     * Must run before adapterNotifyDataSetChanged, which uses the adapter it creates; the adapter
     * holds the activity's own list, so a notify shows later changes to it.
     */
    public void setPhotoAdapter(List<LocalMedia> photoList, PhotoSelectAdapter.ISeletePhotoItemOnclickListener listener) {
        adapter = new PhotoSelectAdapter(getActivity(), photoList, listener);
        mRv.setAdapter(adapter);
    }

    public void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setChildrenData(AuthorizeStudentBean.DataDao currentChildren) {
        ((TextView) get(R.id.leave_student_name_tv)).setText(currentChildren.userName);
        ((TextView) get(R.id.leave_student_class_tv)).setText(currentChildren.className);
        ((TextView) get(R.id.leave_student_headmaster_tv)).setText("班主任：" + currentChildren.classMasterTeacherName);

        ImageView headBgImageView = (ImageView) get(R.id.leave_student_head_bg_iv);
        ImageLoader.load(getActivity(), currentChildren.headPicture, headBgImageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView headImageView = (ImageView) get(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), currentChildren.headPicture, headImageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView sexImageView = (ImageView) get(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(currentChildren.gender, sexImageView);
    }

    /**
     * The listener is added before the tabs, so the automatic selection of the first added tab
     * reaches it with position 0.
     */
    public void setLeaveData(List<LeaveTypeData> leaveTypeData, TabLayout.BaseOnTabSelectedListener listener) {
        TabLayout tabLayout = (TabLayout) get(R.id.leave_tabLayout);
        tabLayout.addOnTabSelectedListener(listener);

        for (LeaveTypeData leaveTypeDatum : leaveTypeData) {
            tabLayout.addTab(tabLayout.newTab().setText(leaveTypeDatum.getCodeDesc()));
        }
    }

    /**
     * 显示开始日期
     */
    void setStartDateText(String date) {
        // An empty date clears the flag but keeps the old label text.
        if (TextUtils.isEmpty(date)) {
            this.isSelectDay = false;
        } else {
            this.isSelectDay = true;
            holder.setText(R.id.leave_start_day_tv, date);
        }
        this.hadCanSubmitted();
    }

    /**
     * 显示结束日期
     */
    void setEndDateText(String date) {
        if (!TextUtils.isEmpty(date)) {
            holder.setText(R.id.leave_end_day_tv, date);
        }
    }

    /**
     * 显示开始时间
     */
    void setStartTimeText(String time) {
        if (!TextUtils.isEmpty(time)) {
            holder.setText(R.id.leave_start_time_tv, time);
        }
    }

    /**
     * 显示结束时间
     */
    void setEndTimeText(String time) {
        if (!TextUtils.isEmpty(time)) {
            holder.setText(R.id.leave_end_time_tv, time);
        }
    }

    /**
     * 请假天数
     */
    void setLeaveLongText(String value) {
        holder.setText(R.id.leave_date_number_tv, value);
    }

    void showToast(String info) {
        ToastUtils.show(info);
    }

    /**
     * Updates the button and returns the same answer, so it serves both as a refresh and as a
     * check.
     */
    public boolean hadCanSubmitted() {
        if (canSubmitted && isSelectDay) {
            get(R.id.leave_btn_next).setEnabled(true);
            return true;
        } else {
            get(R.id.leave_btn_next).setEnabled(false);
            return false;
        }
    }

    /**
     * Recomputes the content flag on every change; a cleared field disables the button at once.
     */
    public class LeaveTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                canSubmitted = true;
            } else {
                canSubmitted = false;
            }
            hadCanSubmitted();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
