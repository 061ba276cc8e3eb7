/*
 * Collects the details of a person to be authorized for a student and passes them to the preview
 * screen. startAction packs the student, a phone number and a code into the Intent. onCreate reads
 * them back, shows the student through the delegate and prefills an AuthorizationMessageBean. The
 * transmit button copies the form into peopleVODao, attaches it to that bean and opens
 * AuthorizedPreviewActivity. Gender is chosen in an EditGenderFm fragment that reports back
 * through onEditGender, and an OK result for request code 301 closes this screen.
 */
package com.lanlador.security.ui.authorize.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidkit.base.BaseActivity;
import com.common.gender.EditGenderFm;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizationMessageBean;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.ui.authorize.preview.AuthorizedPreviewActivity;

public class AuthorizeWaySelectActivity extends BaseActivity<AuthorizeWaySelectDelegate> implements EditGenderFm.OnEditGenderListener{
    /**
     * Also serves as the Intent extra key for the student, so startAction and onCreate must keep
     * using the same TAG.
     */
    private static String TAG = AuthorizeWaySelectActivity.class.getSimpleName();
    private AuthorizeStudentBean.DataDao mChildrenData;
    private String strPhone;
    private String strCode;
    /**
     * Both beans are created once per activity and changed in place, so each press of transmit
     * overwrites the same objects before sending them on.
     */
    private AuthorizationMessageBean messageBean = new AuthorizationMessageBean();
    private AuthorizationMessageBean.StudGranttranPeopleVODao peopleVODao = new AuthorizationMessageBean.StudGranttranPeopleVODao();

    public static void startAction(Activity activity, AuthorizeStudentBean.DataDao mData,
                                   String strPhone, String strCode) {
        Intent intent = new Intent(activity, AuthorizeWaySelectActivity.class);
        // The student is read back with getSerializableExtra and cast, so the DataDao passed in
        // must survive serialization.
        intent.putExtra(TAG, mData);
        intent.putExtra("PHONE", strPhone);
        intent.putExtra("CODE", strCode);
        activity.startActivity(intent);
    }
    @Override
    protected Class<AuthorizeWaySelectDelegate> getDelegateClass() {
        return AuthorizeWaySelectDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent authorizeIntent = getIntent();
        mChildrenData = (AuthorizeStudentBean.DataDao)authorizeIntent.getSerializableExtra(TAG);
        strPhone = authorizeIntent.getStringExtra("PHONE");
        strCode = authorizeIntent.getStringExtra("CODE");
        // When the student extra is missing, nothing is prefilled, but the transmit button still
        // sends the bean with only the person details.
        if (mChildrenData != null) {
            viewDelegate.setChildrenData(mChildrenData);
            messageBean.studentId = mChildrenData.studentId;
            messageBean.userId = mChildrenData.userId;
            messageBean.studentName = mChildrenData.userName;
            messageBean.headPicture = mChildrenData.headPicture;
            // The delegate type code is fixed at "1" for every request made from this screen.
            messageBean.gtDelegateTypeCode = "1";
            messageBean.publishedPhonenum = strPhone;
            // The effective date is taken when the screen is created, not when transmit is
            // pressed.
            String strDate = DateTimeUtil.getCurrentDataAndTime();
            messageBean.effectiveDt = strDate;
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Inside the anonymous listeners, this refers to the listener, so this local gives them
        // the activity.
        AuthorizeWaySelectActivity activity = this;
        viewDelegate.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        viewDelegate.setOnClickListener(R.id.authorize_user_gender_llt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current gender text is passed in as the starting choice, and the activity is
                // passed as the listener that receives onEditGender.
                replaceFragment(EditGenderFm.startAction(viewDelegate.getGenderText(), activity));
            }
        });
        viewDelegate.setOnClickListener(R.id.authorize_way_select_transmit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time through the delegate's getters, which trim
                // surrounding whitespace.
                peopleVODao.peopleName = viewDelegate.getNameText();
                peopleVODao.gender = viewDelegate.getGenderText();
                peopleVODao.peoplePhonenum = viewDelegate.getMobileText();
                peopleVODao.peopleRemark = viewDelegate.getSignalText();
                peopleVODao.verificationNums = strCode;
                messageBean.studGranttranPeopleVO = peopleVODao;
                AuthorizedPreviewActivity.startAction(activity, messageBean);
            }
        });
    }

    /**
     * Replacing android.R.id.content lays the fragment over the whole screen, and the back-stack
     * entry lets Back pop it and return to the form. The four animations cover enter, exit,
     * pop-enter and pop-exit, and come from the R class of the com.lanlador.user package.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(com.lanlador.user.R.anim.slide_in_right, com.lanlador.user.R.anim.slide_out_left,
                com.lanlador.user.R.anim.slide_in_left, com.lanlador.user.R.anim.slide_out_right);
        ft.addToBackStack(fragment.toString())
                .replace(android.R.id.content, fragment)
                .commit();
    }

    @Override
    public void onEditGender(String gender) {
        // setGenderText also rechecks whether the transmit button may be enabled.
        viewDelegate.setGenderText(gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Cancelled or failed results are ignored whatever their request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 301:
                finish();
                break;
            default:
                break;
        }
    }
}
