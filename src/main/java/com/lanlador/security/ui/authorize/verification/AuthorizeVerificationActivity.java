/*
 * Verifies the parent's identity before a child can be authorized. The screen takes a phone number
 * and an SMS code, asks VerificationCodeModel to send a code, then submits both for
 * authentication. Results come back through the model's LiveData observers set up in onCreate. The
 * returned user ID is compared with the logged-in user's ID; on a match the flow moves to
 * AuthorizeWaySelectActivity with the child data and the phone and code kept in strPhone and
 * strCode. A two-minute countdown on the code button starts with each code request.
 */
package com.lanlador.security.ui.authorize.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.helper.UserHelper;
import com.common.viewModel.VerificationCodeModel;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.ui.authorize.select.AuthorizeWaySelectActivity;

public class AuthorizeVerificationActivity extends BaseActivity<AuthorizeVerificationDelegate> {
    private static String TAG = "AuthorizeVerificationActivity";
    /**
     * Request code passed to startActivityForResult, so the caller can match it with the RESULT_OK
     * this screen sets after a successful check.
     */
    public static final int REQUEST_CODE = 401;
    private VerificationCodeModel viewModel;
    private AuthorizeStudentBean.DataDao childrenData;
    private String strPhone;
    private String strCode;

    public static void startAction(Activity mActivity, AuthorizeStudentBean.DataDao data) {
        Intent starter = new Intent(mActivity, AuthorizeVerificationActivity.class);
        // TAG doubles as the extra key, and onCreate reads the child data back with the same key,
        // so both sides must keep using it.
        starter.putExtra(TAG, data);
        mActivity.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected Class getDelegateClass() {
        return AuthorizeVerificationDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null if the extra is missing, and judgeAuthentication then treats the check as
        // failed.
        childrenData = (AuthorizeStudentBean.DataDao) getIntent().getSerializableExtra(TAG);
        viewModel = ViewModelProviders.of(this).get(VerificationCodeModel.class);
        viewModel.getVerificationCodeMutableLiveData().observe(this, response -> {
            ToastUtils.show(response.getMessage());
        });
        viewModel.getErrorInfo().observe(this, e -> {
            ToastUtils.show(e.getMessage());
        });

        // The authentication outcome arrives here as a user ID that the model posts after
        // sendAuthentication.
        viewModel.getUserIdMutableLiveData().observe(this, userId -> {
            judgeAuthentication(userId);
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());

        viewDelegate.setOnClickListener(R.id.authorize_verification_code_btn, view -> getVerificationCode());

        viewDelegate.setOnClickListener(R.id.authorize_verification_next, view -> sendAuthentication());
    }

    /**
     * Counts 120000 ms in 1000 ms steps and shows whole seconds left on the code button; for
     * example, 119999 ms left shows 119s. On finish the button text goes back to its prompt.
     */
    private CountDownTimer timer = new CountDownTimer(2 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (viewDelegate != null) {
                viewDelegate.setTxtCode(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (viewDelegate != null) {
                viewDelegate.setTxtCode("获取验证码");
            }
        }
    };

    private void getVerificationCode() {
        String phone = viewDelegate.getPhone();
        // Only a non-empty, exactly 11-character number starts the countdown and the request;
        // anything else just shows a toast.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        timer.start();
        viewModel.getVerificationCode(this, phone);
    }

    private void sendAuthentication() {
        KeyBoardUtils.hideSoftInput(this);
        // Phone and code are stored so judgeAuthentication can pass the same values on to the next
        // screen.
        strPhone = viewDelegate.getPhone();
        strCode = viewDelegate.getCode();
        viewModel.authentication(strPhone, strCode);
    }

    private void judgeAuthentication(String userId) {
        String saveUserId = UserHelper.getInstance().getUserId();
        Logger.d(TAG, "GET userId=" + userId + " LOGIN saveUserId =" + saveUserId);
        // Either ID being empty counts as failure, so a user with no saved ID never passes.
        if (TextUtils.isEmpty(saveUserId) || TextUtils.isEmpty(userId)) {
            ToastUtils.show("身份验证失败！");
            return;
        }
        if (saveUserId.equals(userId) && childrenData != null) {
            AuthorizeWaySelectActivity.startAction(this, childrenData, strPhone, strCode);
            // The result is set before finish so the starting activity receives RESULT_OK for
            // REQUEST_CODE.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            ToastUtils.show("身份验证失败！");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from arriving after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        super.onDestroy();
    }
}
