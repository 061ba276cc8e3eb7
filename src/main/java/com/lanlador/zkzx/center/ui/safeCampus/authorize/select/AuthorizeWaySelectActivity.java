/*
 * Collects the details of a person being authorized for a student and passes them on to a preview
 * screen. startAction packs the student data, a phone number and a code into the intent. onCreate
 * unpacks them, shows the student through the delegate and prefills messageBean. A tap on the
 * transmit button copies the form fields into peopleVODao, attaches it to messageBean and opens
 * the preview. Gender is edited in a fragment that reports back through onEditGender, and an OK
 * result for request 301 closes this screen.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidkit.base.BaseActivity;
import com.common.gender.EditGenderFm;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizationMessageBean;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.preview.AuthorizedPreviewActivity;

public class AuthorizeWaySelectActivity extends BaseActivity<AuthorizeWaySelectDelegate> implements EditGenderFm.OnEditGenderListener {
    private static String TAG = "AuthorizeWaySelectActivity";

    private String strPhone, strCode;
    private AuthorizeStudentBean.DataDao mChildrenData;

    /**
     * Created once per activity and filled in two stages: student fields in onCreate, person
     * fields on each transmit tap. The same objects are reused, so a later tap overwrites earlier
     * values.
     */
    private AuthorizationMessageBean messageBean = new AuthorizationMessageBean();
    private AuthorizationMessageBean.StudGranttranPeopleVODao peopleVODao = new AuthorizationMessageBean.StudGranttranPeopleVODao();

    public static void startAction(Activity activity, AuthorizeStudentBean.DataDao childrenData,
                                   String phone, String code) {
        Intent intent = new Intent(activity, AuthorizeWaySelectActivity.class);
        // The student data is stored with the TAG string as its key, and onCreate reads it back
        // with the same key as a Serializable extra.
        intent.putExtra(TAG, childrenData);
        intent.putExtra("PHONE", phone);
        intent.putExtra("CODE", code);
        activity.startActivity(intent);
    }

    @Override
    protected Class<AuthorizeWaySelectDelegate> getDelegateClass() {
        return AuthorizeWaySelectDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mChildrenData = (AuthorizeStudentBean.DataDao) intent.getSerializableExtra(TAG);
        strPhone = intent.getStringExtra("PHONE");
        strCode = intent.getStringExtra("CODE");
        // Without student data the form still opens, but messageBean gets no student fields,
        // published phone or effective time.
        if (mChildrenData != null) {
            viewDelegate.setChildrenData(mChildrenData);
            messageBean.studentId = mChildrenData.studentId;
            messageBean.userId = mChildrenData.userId;
            messageBean.studentName = mChildrenData.userName;
            messageBean.headPicture = mChildrenData.headPicture;
            messageBean.gtDelegateTypeCode = "1";
            // The published phone is the one passed in the intent, not the mobile number typed
            // into the form.
            messageBean.publishedPhonenum = strPhone;
            // The effective time is taken when the screen is created, not when the transmit button
            // is tapped.
            messageBean.effectiveDt = DateTimeUtil.getCurrentDataAndTime();
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener((v) -> finish());
        viewDelegate.setOnClickListener(R.id.authorize_user_gender_llt, (v) -> {
            // The fragment receives the current gender text and this activity as its listener, and
            // replaces the whole content area.
            replaceFragment(EditGenderFm.startAction(viewDelegate.getGenderText(),this));
        });
        viewDelegate.setOnClickListener(R.id.authorize_way_select_transmit, (v) -> {
            peopleVODao.peopleName = viewDelegate.getNameText();
            peopleVODao.gender = viewDelegate.getGenderText();
            peopleVODao.peoplePhonenum = viewDelegate.getMobileText();
            peopleVODao.peopleRemark = viewDelegate.getSignalText();
            // The code passed in the intent is sent as the verification number.
            peopleVODao.verificationNums = strCode;
            messageBean.studGranttranPeopleVO = peopleVODao;
            AuthorizedPreviewActivity.startAction(this,messageBean);
        });
    }

    /**
     * 以滑动动画替换内容区域的Fragment,并加入回退栈
     *
     * @param targetFragment 目标Fragment
     */
    private void replaceFragment(Fragment targetFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right);
        // The transaction goes on the back stack under the fragment's toString, so Back pops the
        // gender screen and plays the reverse slide animations.
        transaction.addToBackStack(targetFragment.toString())
                .replace(android.R.id.content, targetFragment)
                .commit();
    }

    @Override
    public void onEditGender(String gender) {
        // Setting the gender through the delegate also rechecks whether the transmit button may be
        // enabled.
        viewDelegate.setGenderText(gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored; only request code 301 with RESULT_OK finishes this activity.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 301) {
            this.finish();
        }
    }
}
