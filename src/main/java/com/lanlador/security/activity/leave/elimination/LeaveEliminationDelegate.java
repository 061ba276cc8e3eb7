/*
 * The view side of the report-back screen. It sets up the toolbar, a four-column photo grid over
 * the activity's list, the header taken from the original leave record, and the date and time
 * labels. Two flags, canSubmitted for typed content and isSelectDay for a chosen start date, are
 * combined in hadCanSubmitted. That method both sets the save button's enabled state and returns
 * the result. It runs again on every text change, on every start-date update and when the activity
 * submits.
 */
package com.lanlador.security.activity.leave.elimination;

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
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class LeaveEliminationDelegate extends BaseDelegate {
    /**
     * Created in setPhotoAdapter, which must run before adapterNotifyDataSetChanged.
     */
    private PhotoSelectAdapter adapter;
    private EditText mEdit;
    private RecyclerView mRv;
    /**
     * Set by LeaveTextWatcher from whether the content field is non-empty.
     */
    private boolean canSubmitted = false;
    /**
     * Set only by setStartDateText; the end date is not checked.
     */
    private boolean isSelectDay = false;
    @Override
    public int getRootLayoutId() {
        return R.layout.leave_elimination_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.leave_elimination_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.menu_query_ic);
        //输入监听，控制提交按钮是否可用
        mEdit = get(R.id.leave_elimination_content_et);
        mEdit.addTextChangedListener(new LeaveTextWatcher());
        //照片选择
        mRv = get(R.id.leave_elimination_rv);
        // The photo grid has four columns.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(),4));

    }

    public void setPhotoAdapter(List<LocalMedia> photos, PhotoSelectAdapter.ISeletePhotoItemOnclickListener listener) {
        // The activity keeps changing the same list it passes here and then calls
        // adapterNotifyDataSetChanged.
        adapter = new PhotoSelectAdapter(getActivity(), photos, listener);
        mRv.setAdapter(adapter);
    }

    public void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setChildrenLeaveData(LeaveRecordDetailData leaveRecordDetailData) {
        ((TextView)get(R.id.leave_student_name_tv)).setText(leaveRecordDetailData.getStudentName());
        ((TextView)get(R.id.leave_student_class_tv)).setText(leaveRecordDetailData.getClassName());
        ((TextView)get(R.id.leave_student_headmaster_tv)).setText(leaveRecordDetailData.getTeacherName());
        ImageView headBg = get(R.id.leave_student_head_bg_iv);
        // The same head picture is loaded twice, once plain into the background view and once
        // cropped to a circle.
        ImageLoader.load(getActivity(), leaveRecordDetailData.getHeadPicture(), headBg,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        ImageView headImg = get(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), leaveRecordDetailData.getHeadPicture(), headImg,R.mipmap.default_head_icon,R.mipmap.default_head_icon);

        ImageView sex = get(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(leaveRecordDetailData.getStudentGender(),sex);

        ((TextView)get(R.id.leave_elimination_title_tv)).setText(leaveRecordDetailData.getLeaveTitle());
        ((TextView)get(R.id.leave_elimination_date_tv)).setText(leaveRecordDetailData.getEffectiveDt() +" —— "+ leaveRecordDetailData.getExpiryDt());
    }

    /**
     * Empty text is ignored, so the previous label stays.
     */
    void setStartTimeText(String text) {
        if (!TextUtils.isEmpty(text)) this.holder.setText(R.id.leave_em_start_time_tv, text);
    }

    void setEndTimeText(String text) {
        if (!TextUtils.isEmpty(text))this.holder.setText(R.id.leave_em_end_time_tv, text);
    }

    void setEndDateText(String dateText) {
        if (!TextUtils.isEmpty(dateText)) this.holder.setText(R.id.leave_em_end_day_tv, dateText);
    }

    /**
     * An empty start date clears isSelectDay instead of updating the label, and either way the
     * button state is refreshed.
     */
    void setStartDateText(String dateText) {
        if (TextUtils.isEmpty(dateText)) {
            isSelectDay = false;
        }
        else {
            isSelectDay = true;
            this.holder.setText(R.id.leave_em_start_day_tv, dateText);
        }
        hadCanSubmitted();
    }

    void setLeaveLongText(String leaveLongText) {
        // Unlike the other setters, this one writes even empty text.
        this.holder.setText(R.id.leave_em_date_number_tv, leaveLongText);
    }

    /**
     * 判断下一步可用状态
     */
    public boolean hadCanSubmitted() {
        // Both typed content and a chosen start date are required, and the button is disabled
        // whenever either is missing.
        if (canSubmitted && isSelectDay) {
            get(R.id.leave_elimination_save_next).setEnabled(true);
            return true;
        }
        else {
            get(R.id.leave_elimination_save_next).setEnabled(false);
            return false;
        }

    }

    public String getContent() {
        // The text is returned as typed, not trimmed; whitespace alone already counts as content
        // for the button check.
        return mEdit.getText().toString();
    }

    /**
     * 输入内容监听器
     */
    public class LeaveTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole current text, so its length reflects the full field, not just the
            // change.
            if (s.length()>0){
                canSubmitted = true;
            }else {
                canSubmitted = false;
            }
            hadCanSubmitted();
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
