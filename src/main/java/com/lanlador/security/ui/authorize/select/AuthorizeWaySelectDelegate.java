/*
 * Owns the views of the authorization form: a card for the selected student plus name, gender,
 * mobile and signal fields. initWidget looks up the widgets, sets the title and attaches a watcher
 * to each of the three edit texts. Each edit then rechecks whether the transmit button may be
 * enabled. The gender text view has no watcher, so setGenderText runs the same check itself. The
 * activity reads the trimmed inputs through the getters and fills the student card with
 * setChildrenData.
 */
package com.lanlador.security.ui.authorize.select;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.common.listener.SimpleTextWatcher;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;

public class AuthorizeWaySelectDelegate extends StatusDelegate {
    private EditText mEditName;
    private TextView mTvGender;
    private EditText mEditMobile;
    private EditText mEditSignal;
    private TitleView titleView;
    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_way_select_activity;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        mEditName = get(R.id.authorize_user_name_et);
        mTvGender = get(R.id.authorize_user_gender_tv);
        mEditMobile = get(R.id.authorize_user_mobile_et);
        mEditSignal = get(R.id.authorize_user_signal_et);
        titleView = getTitleView();
        titleView.setTitleText(R.string.authorize_way_select_title);
        mEditName.addTextChangedListener(new EditInputTextWatcher());
        mEditMobile.addTextChangedListener(new EditInputTextWatcher());
        mEditSignal.addTextChangedListener(new EditInputTextWatcher());
    }
    /**
     * Depends on titleView, which is only assigned in initWidget, so it must be called after the
     * widgets are initialized.
     */
    void setBackListener(View.OnClickListener onClickListener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, onClickListener);
    }
    void setChildrenData(AuthorizeStudentBean.DataDao childrenData) {
        ImageView headIv = get(R.id.authorize_children_head_iv);
        ImageLoader.loadCircular(getActivity(), childrenData.headPicture, headIv, R.mipmap.default_head_icon,
                R.mipmap.default_head_icon);
        ImageView headSexIv = get(R.id.authorize_children_gender_iv);
        // The student's gender value picks the icon shown beside the avatar.
        UserSexUtil.setSexpicture(childrenData.gender, headSexIv);
        TextView chilTv = get(R.id.authorize_children_name_tv);
        chilTv.setText(childrenData.userName);
        TextView childrenSchoolTv = get(R.id.authorize_children_school_tv);
        childrenSchoolTv.setText(childrenData.schoolOrgName);
        TextView classNameTv = get(R.id.authorize_children_class_tv);
        classNameTv.setText(childrenData.className);
        TextView teacherNameTv = get(R.id.authorize_children_teacher_tv);
        teacherNameTv.setText(childrenData.classMasterTeacherName);
        TextView homeTimeTv = get(R.id.authorize_children_home_time_tv);
        TextView locationTv = get(R.id.authorize_children_location_tv);
        locationTv.setText(childrenData.orgAddress);
    }
    /**
     * Each of the three edit texts gets its own instance, and all of them run the same enable
     * check.
     */
    public class EditInputTextWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            setNetButtonEnabled();
        }
    }
    String getNameText() {
        return mEditName.getText().toString().trim();
    }
    void setGenderText(String gender) {
        mTvGender.setText(gender);
        setNetButtonEnabled();
    }
    String getGenderText() {
        return mTvGender.getText().toString().trim();
    }
    String getMobileText() {
        return mEditMobile.getText().toString().trim();
    }
    String getSignalText() {
        return mEditSignal.getText().toString().trim();
    }
    /**
     * Enables transmit only when name, gender and signal are non-empty and the trimmed mobile is
     * exactly 11 characters. For example, " 12345678901 " trims to 11 and passes, while
     * "1234567890" has 10 and keeps the button disabled. Until the first edit or gender change,
     * the button keeps the state given by the layout.
     */
    private void setNetButtonEnabled() {
        if (!TextUtils.isEmpty(getNameText()) &&
                !TextUtils.isEmpty(getGenderText()) &&
                (!TextUtils.isEmpty(getMobileText()) && getMobileText().trim().length() == 11) &&
                !TextUtils.isEmpty(getSignalText())) {
            get(R.id.authorize_way_select_transmit).setEnabled(true);
        } else {
            get(R.id.authorize_way_select_transmit).setEnabled(false);
        }
    }
}
