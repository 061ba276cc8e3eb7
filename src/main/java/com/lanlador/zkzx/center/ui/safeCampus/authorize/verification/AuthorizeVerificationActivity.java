/*
 * Collects a phone number and an SMS code, asks the shared VerificationCodeModel to send a code,
 * then submits both for authentication. startAction launches the screen for a result and passes
 * the child data under the TAG key, and onCreate reads it back. onCreate then subscribes to three
 * LiveData streams: messages, errors and the authenticated user id. Button clicks lead to
 * getVerificationCode or sendAuthentication. The user id the model returns is compared with the
 * stored login id. On a match the activity opens the way-selection screen with the submitted phone
 * and code, returns RESULT_OK and closes, while a 120-second countdown labels the code button
 * meanwhile.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.viewModel.VerificationCodeModel;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.select.AuthorizeWaySelectActivity;

public class AuthorizeVerificationActivity extends BaseActivity<AuthorizeVerificationDelegate> {
    public static final int REQUEST_CODE = 0x191;
    private static String TAG = "AuthorizeVerificationActivity";
    private AuthorizeStudentBean.DataDao childrenData;
    private VerificationCodeModel viewModel;
    private String strPhone, strCode;

    /**
     * Runs for 120000 ms and ticks every 1000 ms; each tick shows the whole seconds left, so
     * 119500 ms becomes "119s".
     */
    private CountDownTimer timer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (viewDelegate != null) viewDelegate.setTxtCode((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Puts the button's original label back once the countdown ends.
            if (viewDelegate != null) viewDelegate.setTxtCode("获取验证码");
        }
    };

    /**
     * The extra is written and read under the same TAG key, so both must stay in step; the caller
     * must be an Activity because the result comes back with REQUEST_CODE.
     */
    public static void startAction(Activity context, AuthorizeStudentBean.DataDao data) {
        Intent intent = new Intent(context, AuthorizeVerificationActivity.class);
        intent.putExtra(TAG, data);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Class getDelegateClass() {
        return AuthorizeVerificationDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Yields null when the screen is started without this extra, a case judgeAuthentication
        // checks before moving on.
        childrenData = (AuthorizeStudentBean.DataDao) getIntent().getSerializableExtra(TAG);

        viewModel = ViewModelProviders.of(this).get(VerificationCodeModel.class);
        viewModel.getVerificationCodeMutableLiveData().observe(this, responseBody ->{
                ToastUtils.show(responseBody.getMessage());
        });

        viewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));

        // Each user id emitted after authentication sets off the identity comparison.
        viewModel.getUserIdMutableLiveData().observe(this, saveUserId -> judgeAuthentication(saveUserId));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, v -> finish());
        viewDelegate.setOnClickListener(R.id.authorize_verification_code_btn, v ->  getVerificationCode());
        viewDelegate.setOnClickListener(R.id.authorize_verification_next, v ->  sendAuthentication());
    }

    //获取验证码
    private void getVerificationCode(){
        String phone = viewDelegate.getPhone();
        // Only emptiness and an exact length of 11 are checked here, so "1380013800" (10 digits)
        // is rejected; the timer starts before the request, so the countdown shows even if the
        // request later fails.
        if(TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        timer.start();
        viewModel.getVerificationCode(this,phone);
    }

    //提交数据
    private void sendAuthentication(){
        KeyBoardUtils.hideSoftInput(this);
        // Kept in fields so judgeAuthentication forwards the values that were submitted, not
        // whatever is typed afterwards.
        strPhone = viewDelegate.getPhone();
        strCode = viewDelegate.getCode();
        viewModel.authentication(strPhone,strCode);
    }

    //身份再验证
    private void judgeAuthentication(String saveUserId){
        String nowUserId = SharedPreferencesUtils.getString("user_id",null);
        Logger.d(TAG, "GET userId=" + saveUserId + " LOGIN saveUserId =" + nowUserId);
        // Passing needs both ids non-empty, equal, and child data present; any other case shows
        // the failure toast and keeps the screen open.
        if (!TextUtils.isEmpty(nowUserId) && !TextUtils.isEmpty(saveUserId)) {
            if (nowUserId.equals(saveUserId) && childrenData != null) {
                AuthorizeWaySelectActivity.startAction(this, childrenData, strPhone, strCode);
                // Tells the caller that started this screen with REQUEST_CODE that verification
                // passed, before this screen closes behind the selection screen.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } else {
                ToastUtils.show("身份验证失败！");
            }
        } else {
            ToastUtils.show("身份验证失败！");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so no label updates are attempted after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        super.onDestroy();
    }
}
