/*
 * Holds the view side of the authorization screen: the layout, form widgets, student header,
 * trimmed form values and the transmit button state. The activity fills the header through
 * setChildrenData and reads the form through the getters. Text watchers on the three edit fields
 * and setGenderText each rerun setNetButtonEnabled, so the transmit button is enabled only while
 * the form is complete.
 */
package com.lanlador.security.activity.authorize.select;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.common.listener.SimpleTextWatcher;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.exam.shuo.commonlib.utils.UserSexUtil;

public class AuthorizeWaySelectDelegate extends BaseDelegate {
    private EditText mEditName;
    private EditText mEditMobile;
    private EditText mEditSignal;
    private TextView mTvGender;

    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_way_select_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The widgets are looked up once here; the getters and the validation below depend on
        // initWidget having run first.
        mEditName = get(R.id.authorize_user_name_et);
        mTvGender = get(R.id.authorize_user_gender_tv);
        mEditMobile = get(R.id.authorize_user_mobile_et);
        mEditSignal = get(R.id.authorize_user_signal_et);
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.authorize_way_select_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.menu_query_ic);
        // Each field gets its own watcher, so a change in any of the three rechecks the whole
        // form.
        mEditName.addTextChangedListener(new EditInputTextWatcher());
        mEditMobile.addTextChangedListener(new EditInputTextWatcher());
        mEditSignal.addTextChangedListener(new EditInputTextWatcher());
    }

    public class EditInputTextWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // When onTextChanged runs the field already holds its new text, so the getters read
            // the current value.
            setNetButtonEnabled();
        }
    }

    /**
     * The activity calls this only when the student extra is non-null.
     */
    void setChildrenData(AuthorizeStudentBean.DataDao dataDao) {
        ImageView childrenIv = get(R.id.authorize_children_head_iv);
        ImageLoader.loadCircular(getActivity(), dataDao.headPicture, childrenIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView childrenGendreIv = get(R.id.authorize_children_gender_iv);
        UserSexUtil.setSexpicture(dataDao.gender, childrenGendreIv);
        TextView childrenNameTv = get(R.id.authorize_children_name_tv);
        childrenNameTv.setText(dataDao.userName);
        TextView childrenSchoolNameTv = get(R.id.authorize_children_school_tv);
        childrenSchoolNameTv.setText(dataDao.schoolOrgName);
        TextView childrenClassNameTv = get(R.id.authorize_children_class_tv);
        childrenClassNameTv.setText(dataDao.className);
        TextView childrenHeadTeacherTv = get(R.id.authorize_children_teacher_tv);
        childrenHeadTeacherTv.setText(dataDao.classMasterTeacherName);
        TextView childrenHomeTimeTv = get(R.id.authorize_children_home_time_tv);
        TextView childrenAdressTv = get(R.id.authorize_children_location_tv);
        childrenAdressTv.setText(dataDao.orgAddress);
    }

    String getNameText() {
        return mEditName.getText().toString().trim();
    }

    void setGenderText(String gender) {
        mTvGender.setText(gender);
        // The gender TextView has no watcher, so the setter runs the check itself.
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

    private void setNetButtonEnabled() {
        // The mobile value must be exactly 11 characters after trimming. For example, "
        // 12345678901 " trims to 11 and passes, while "123 4567 8901" stays 13 because inner
        // spaces are kept, so the button stays disabled. Name, gender and the signal field only
        // need to be non-empty after trimming.
        if (!TextUtils.isEmpty(getNameText()) && !TextUtils.isEmpty(getGenderText()) && !TextUtils.isEmpty(getMobileText()) && getMobileText().trim().length() == 11 && !TextUtils.isEmpty(getSignalText())) {
            get(R.id.authorize_way_select_transmit).setEnabled(true);
        } else {
            get(R.id.authorize_way_select_transmit).setEnabled(false);
        }
    }
}
