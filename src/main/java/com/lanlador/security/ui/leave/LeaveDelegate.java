/*
 * View layer of the leave form: it builds the title bar icons, a four-column photo grid, the
 * leave-type tabs and the student header, and it gates the Next button. Two flags control the
 * gate. The content field's watcher sets one, and setStartDateText sets the other. hadCanSubmitted
 * enables the button only when both are true and is re-run after each change to either flag.
 * LeaveActivity drives everything through these setters and asks hadCanSubmitted before building
 * the preview.
 */
package com.lanlador.security.ui.leave;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.common.adapter.PhotoSelectAdapter;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.dao.leave.LeaveTypeData;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class LeaveDelegate extends StatusDelegate {
    private TitleView titleView;
    private RecyclerView mRv;
    private PhotoSelectAdapter adapter;

    /**
     * This is true while the content field holds at least one character. Whitespace counts here,
     * although LeaveActivity trims the text it sends.
     */
    private boolean canSubmitted = false;
    /**
     * Only setStartDateText changes this flag. The end date never affects the gate.
     */
    private boolean isSelectDay = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.leave_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.leave_title);

        ((EditText) get(R.id.leave_content_et)).addTextChangedListener(new LeaveTextWatcher());
        mRv = get(R.id.leave_rv);
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setExplainListener(View.OnClickListener listener) {
        titleView.addRightIcon(R.mipmap.menu_query_ic, listener);
    }

    void setMenuListener(View.OnClickListener listener) {
        titleView.addRightIcon(R.mipmap.record_menu_ic, listener);
    }

    /**
     * LeaveActivity edits the list it passes in and then calls adapterNotifyDataSetChanged to
     * redraw.
     */
    public void setPhotoAdapter(List<LocalMedia> photos, PhotoSelectAdapter.ISelectPhotoItemOnclickListener listener) {
        adapter = new PhotoSelectAdapter(getActivity(), photos, listener);
        mRv.setAdapter(adapter);
    }

    /**
     * setPhotoAdapter must have run first, because adapter is null until then.
     */
    public void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The same headPicture is loaded twice, once as the background and once as a circular avatar.
     * The default head icon is passed for both image arguments.
     */
    public void setChildrenData(AuthorizeStudentBean.DataDao studentData) {
        ((TextView) get(R.id.leave_student_name_tv)).setText(studentData.userName);
        ((TextView) get(R.id.leave_student_class_tv)).setText(studentData.className);
        ((TextView) get(R.id.leave_student_headmaster_tv)).setText("班主任：" + studentData.classMasterTeacherName);

        ImageView bg = get(R.id.leave_student_head_bg_iv);
        ImageLoader.load(getActivity(), studentData.headPicture, bg, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView head = get(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), studentData.headPicture, head, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView iv = get(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(studentData.gender, iv);
    }

    /**
     * The listener is attached before any tab is added. Tab indexes match list positions, which is
     * what LeaveActivity's tabPosition lookup depends on.
     */
    public void setLeaveData(List<LeaveTypeData> leaveList, TabLayout.BaseOnTabSelectedListener listener) {
        TabLayout mTabLayout = get(R.id.leave_tabLayout);
        mTabLayout.addOnTabSelectedListener(listener);
        for (LeaveTypeData typeData : leaveList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(typeData.getCodeDesc()));
        }
    }

    /**
     * An empty text clears the date flag without touching the label. In both cases the button
     * state is re-evaluated.
     */
    void setStartDateText(String text) {
        if (TextUtils.isEmpty(text)) {
            isSelectDay = false;
        } else {
            isSelectDay = true;
            this.holder.setText(R.id.leave_start_day_tv, text);
        }

        hadCanSubmitted();
    }

    void setEndDateText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.holder.setText(R.id.leave_end_day_tv, text);
        }
    }

    /**
     * 上下午
     */
    void setStartTimeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.holder.setText(R.id.leave_start_time_tv, text);
        }
    }

    /**
     * 上下午
     */
    void setEndTimeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.holder.setText(R.id.leave_end_time_tv, text);
        }
    }

    /**
     * 请假天数
     */
    void setLeaveLongText(String dayLong) {
        this.holder.setText(R.id.leave_date_number_tv, dayLong);
    }

    void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Both branches also set the Next button's enabled state, so a plain check also syncs the
     * button.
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

    public class LeaveTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit recomputes the content flag from the current length and re-runs the gate.
            if (s.length() > 0) {
                canSubmitted = true;
            } else {
                canSubmitted = false;
            }
            hadCanSubmitted();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
