/*
 * Manages the widgets of the authorize-way screen. It shows a read-only summary of the student,
 * exposes trimmed text from the name, gender, mobile and remark fields, and keeps the transmit
 * button enabled only while the form is complete. The activity calls setChildrenData once and
 * reads the getters when transmit is tapped. Every text change in the three edit fields and every
 * gender update reruns the same check.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.select;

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
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;

/**
 * 授权方式伴生视图层
 */
public class AuthorizeWaySelectDelegate extends StatusDelegate  {
    private TitleView titleView;

    private EditText mEditName, mEditMobile, mEditSignal;
    private TextView mTvGender;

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

        // Each edit field gets its own watcher. Gender has none because it is a TextView that
        // changes only through setGenderText, which runs the check itself.
        mEditName.addTextChangedListener(new EditInputTextWatcher());
        mEditMobile.addTextChangedListener(new EditInputTextWatcher());
        mEditSignal.addTextChangedListener(new EditInputTextWatcher());

    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setChildrenData(AuthorizeStudentBean.DataDao childrenData) {
        ImageView childrenHeadIv = get(R.id.authorize_children_head_iv);
        // Fills the summary views from the student data, and UserSexUtil chooses the gender icon
        // from childrenData.gender.
        ImageLoader.loadCircular(getActivity(),childrenData.headPicture,
                                 childrenHeadIv,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        ImageView genderIv = get(R.id.authorize_children_gender_iv);
        UserSexUtil.setSexpicture(childrenData.gender, genderIv);
        TextView nameTv = get(R.id.authorize_children_name_tv);
        nameTv.setText(childrenData.userName);
        ((TextView) get(R.id.authorize_children_school_tv)).setText(childrenData.schoolOrgName);
        ((TextView) get(R.id.authorize_children_class_tv)).setText(childrenData.className);
        ((TextView) get(R.id.authorize_children_teacher_tv)).setText(childrenData.classMasterTeacherName);
        TextView homeTimeTV = get(R.id.authorize_children_home_time_tv);
        ((TextView) get(R.id.authorize_children_location_tv)).setText(childrenData.orgAddress);
    }

    String getNameText() {
        // Trimmed, so a name made only of spaces counts as empty in the enable check.
        return mEditName.getText().toString().trim();
    }

    void setGenderText(String text) {
        mTvGender.setText(text);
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
        // Name, gender and remark must be non-empty after trimming, and the trimmed mobile must be
        // exactly 11 characters long; its content is not checked. Example: a 10-digit number keeps
        // the button disabled even with every other field filled, while an 11-digit one enables
        // it.
        if (!(TextUtils.isEmpty(getNameText())) && !(TextUtils.isEmpty(getGenderText())) &&
                !(TextUtils.isEmpty(getMobileText())) && getMobileText().trim().length() == 11 &&
                !(TextUtils.isEmpty(getSignalText()))) {
            get(R.id.authorize_way_select_transmit).setEnabled(true);
        } else {
            get(R.id.authorize_way_select_transmit).setEnabled(false);
        }
    }

    /**
     * An inner class so it can call setNetButtonEnabled on the enclosing delegate after every
     * edit.
     */
    public class EditInputTextWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            setNetButtonEnabled();
        }
    }

}
