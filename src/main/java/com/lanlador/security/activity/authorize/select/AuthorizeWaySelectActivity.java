/*
 * Collects details about the person being authorized for a student and passes them to a preview
 * screen. startAction puts the student record, phone and code into the intent. onCreate reads them
 * back, fills the delegate's student header and prefills messageBean. The transmit click copies
 * the form fields into peopleVODao, attaches it to messageBean and opens
 * AuthorizedPreviewActivity. Gender is chosen in EditGenderFm, shown over the whole content area,
 * and comes back through onEditGender.
 */
package com.lanlador.security.activity.authorize.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.androidkit.base.BaseActivity;
import com.common.gender.EditGenderFm;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.security.R;
import com.lanlador.security.activity.authorize.preview.AuthorizedPreviewActivity;
import com.lanlador.security.dao.authorize.AuthorizationMessageBean;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;

/**
 * 授权方式选择
 */

public class AuthorizeWaySelectActivity extends BaseActivity<AuthorizeWaySelectDelegate> implements EditGenderFm.OnEditGenderListener {
    /**
     * TAG is also the intent extra key for the student record, so startAction and onCreate must
     * use the same value.
     */
    private static String TAG = "AuthorizeWaySelectActivity";
    private String strPhone;
    private String strCode;
    private AuthorizeStudentBean.DataDao mChildrenData;
    /**
     * Both beans are created once for each activity instance. Repeated transmit clicks overwrite
     * the same fields instead of building new objects.
     */
    private AuthorizationMessageBean messageBean = new AuthorizationMessageBean();
    private AuthorizationMessageBean.StudGranttranPeopleVODao peopleVODao = new AuthorizationMessageBean.StudGranttranPeopleVODao();

    @Override
    protected Class<AuthorizeWaySelectDelegate> getDelegateClass() {
        return AuthorizeWaySelectDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This is null when the activity was started without the extra. In that case the header
        // stays empty and messageBean's student fields are left unset.
        mChildrenData = (AuthorizeStudentBean.DataDao) intent.getSerializableExtra(TAG);
        strPhone = intent.getStringExtra("PHONE");
        strCode = intent.getStringExtra("CODE");
        if (null != mChildrenData) {
            viewDelegate.setChildrenData(mChildrenData);
            messageBean.studentId = mChildrenData.studentId;
            messageBean.userId = mChildrenData.userId;
            messageBean.studentName = mChildrenData.userName;
            messageBean.headPicture = mChildrenData.headPicture;
            // The delegate type code is fixed to "1" for every message built on this screen.
            messageBean.gtDelegateTypeCode = "1";
            messageBean.publishedPhonenum = strPhone;
            // The effective time is stamped when the screen is created, not when transmit is
            // pressed.
            messageBean.effectiveDt = DateTimeUtil.getCurrentDataAndTime();
        }

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, v -> finish());
        viewDelegate.setOnClickListener(R.id.authorize_user_gender_llt, v -> {
            // Passes the currently shown gender together with this activity as the listener that
            // receives the pick through onEditGender.
            replaceFragment(EditGenderFm.startAction(viewDelegate.getGenderText(), AuthorizeWaySelectActivity.this));
        });
        viewDelegate.setOnClickListener(R.id.authorize_way_select_transmit, v -> {
            peopleVODao.peopleName = viewDelegate.getNameText();
            peopleVODao.gender = viewDelegate.getGenderText();
            peopleVODao.peoplePhonenum = viewDelegate.getMobileText();
            peopleVODao.peopleRemark = viewDelegate.getSignalText();
            // The verification code comes from the launching intent, not from any form field.
            peopleVODao.verificationNums = strCode;
            messageBean.studGranttranPeopleVO = peopleVODao;
            AuthorizedPreviewActivity.startAction(this,messageBean);
        });
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // These four animations cover entering, exiting, and the reverse pair used when the back
        // stack is popped.
        transaction.setCustomAnimations(com.lanlador.user.R.anim.slide_in_right, com.lanlador.user.R.anim.slide_out_left,
                com.lanlador.user.R.anim.slide_in_left, com.lanlador.user.R.anim.slide_out_right);
        // Adding to the back stack lets Back pop the gender picker and restore this screen.
        // Replacing android.R.id.content makes the picker cover the whole activity content.
        transaction.addToBackStack(fragment.toString()).replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onEditGender(String gender) {
        viewDelegate.setGenderText(gender);
    }

    public static void startAction(Activity activity, AuthorizeStudentBean.DataDao dataDao, String studentPhone, String studentCode) {
        Intent intent = new Intent(activity, AuthorizeWaySelectActivity.class);
        intent.putExtra(TAG, dataDao);
        intent.putExtra("PHONE", studentPhone);
        intent.putExtra("CODE", studentCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 301 closes this screen; other codes that return RESULT_OK do nothing.
        if (requestCode == 301) {
            finish();
        }
    }
}
