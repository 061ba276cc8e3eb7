/*
 * Drives the leave-elimination form. It fills the student header and original leave range from a
 * LeaveRecordDetailData, shows a four-column photo grid and displays the chosen start and end
 * dates and times. A flag set by the text watcher and a flag set by setStartDateText are combined
 * in hadCanSubmitted, so the save button is enabled only when the content is non-empty and a start
 * day is chosen. setPhotoAdapter needs the RecyclerView found in initWidget and must run before
 * adapterNotifyDataSetChanged.
 */
package com.lanlador.security.ui.leave.elimination;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseDelegate;
import com.common.adapter.PhotoSelectAdapter;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class LeaveEliminationDelegate extends BaseDelegate {

    /**
     * True while the content field holds at least one character; only LeaveTextWatcher writes it.
     */
    private boolean canSubmitted = false;
    /**
     * True after setStartDateText receives a non-empty day; an empty day resets it to false.
     */
    private boolean isSelectDay = false;
    private RecyclerView mRv;
    private EditText mEdit;
    private PhotoSelectAdapter adapter;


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

        mEdit = get(R.id.leave_elimination_content_et);
        mEdit.addTextChangedListener(new LeaveTextWatcher());
        mRv = get(R.id.leave_elimination_rv);
        // With four columns, photos one to four fill the first row and a fifth starts the second.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    public void setPhotoAdapter(List<LocalMedia> photoListData, PhotoSelectAdapter.ISelectPhotoItemOnclickListener selectListener) {
        // Each call builds a new adapter and replaces the previous one. adapter stays null until
        // this runs, so adapterNotifyDataSetChanged depends on it.
        adapter = new PhotoSelectAdapter(getActivity(), photoListData, selectListener);
        mRv.setAdapter(adapter);
    }

    public void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the head picture twice, once plain as a background and once cropped circular. The date
     * line shows the effective and expiry strings unformatted, joined by a long dash.
     */
    public void setChildrenLeaveData(LeaveRecordDetailData data) {
        ((TextView) get(R.id.leave_student_name_tv)).setText(data.getStudentName());
        ((TextView) get(R.id.leave_student_class_tv)).setText(data.getClassName());
        ((TextView) get(R.id.leave_student_headmaster_tv)).setText(data.getTeacherName());
        ImageView leave_student_head_bg_iv = get(R.id.leave_student_head_bg_iv);
        ImageLoader.load(getActivity(), data.getHeadPicture(), leave_student_head_bg_iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView leave_student_head_iv = get(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), data.getHeadPicture(), leave_student_head_iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView leave_student_gender_iv = get(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(data.getStudentGender(), leave_student_gender_iv);
        ((TextView) get(R.id.leave_elimination_title_tv)).setText(data.getLeaveTitle());
        ((TextView) get(R.id.leave_elimination_date_tv)).setText(data.getEffectiveDt() + " —— " + data.getExpiryDt());
    }


    void setStartTimeText(String time) {
        // Empty or null values are ignored here and in the end-time and end-date setters, so the
        // previously shown text stays on screen.
        if (!TextUtils.isEmpty(time)) {
            holder.setText(R.id.leave_em_start_time_tv, time);
        }
    }

    void setEndTimeText(String time) {
        if (!TextUtils.isEmpty(time)) {
            holder.setText(R.id.leave_em_end_time_tv, time);
        }
    }

    void setEndDateText(String day) {
        if (!TextUtils.isEmpty(day)) {
            holder.setText(R.id.leave_em_end_day_tv, day);
        }
    }

    void setStartDateText(String day) {
        // Unlike the other setters, an empty day is not ignored. It clears isSelectDay and
        // disables saving, but the old day text stays visible.
        if (TextUtils.isEmpty(day)) {
            isSelectDay = false;
        } else {
            isSelectDay = true;
            holder.setText(R.id.leave_em_start_day_tv, day);
        }
        // Re-evaluates the button at once, so choosing a day when content already exists enables
        // saving.
        hadCanSubmitted();
    }

    void setLeaveLongText(String leaveLong) {
        // There is no empty check here, so an empty or null value replaces the shown length.
        holder.setText(R.id.leave_em_date_number_tv, leaveLong);
    }

    /**
     * Sets the save button's enabled state as a side effect and returns the same result, so
     * callers can also use it as a submit check.
     */
    public boolean hadCanSubmitted() {
        if (canSubmitted && isSelectDay) {
            get(R.id.leave_elimination_save_next).setEnabled(true);
            return true;
        } else {
            get(R.id.leave_elimination_save_next).setEnabled(false);
            return false;
        }
    }

    public String getContent() {
        return mEdit.getText().toString();
    }


    public class LeaveTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence text, int i, int i1, int i2) {
            // Any character counts, so content made only of spaces still enables saving once a
            // start day is set.
            if (text.length() > 0) {
                canSubmitted = true;
            } else {
                canSubmitted = false;
            }
            hadCanSubmitted();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
