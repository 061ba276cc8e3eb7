/*
 * Resets a forgotten password in two server calls: the code button asks VerificationCodeModel to
 * send an SMS code to the typed phone, and the submit button posts phone, code and new password to
 * URLS.USER_PASSWORD_RESET. Both buttons check their input locally first, so no request goes out
 * for a malformed phone, an empty code or a password of the wrong length. The activity closes only
 * when the server reports the reset as successful.
 */
package com.lanlador.user.activity.user.passwordfind;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.common.business.BaseDao;
import com.common.constant.URLS;
import com.common.constant.Validator;
import com.common.viewModel.VerificationCodeModel;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

import java.io.IOException;

/**
 * Forgotten password: phone, SMS code and a new password reset the account's password.
 */
public class FindPasswordActivity extends BaseTitleActivity {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;

    @Override
    protected int getContentView() {
        return R.layout.user_find_password_activity;
    }

    @Override
    protected void initView() {
        setTitle("找回密码");
        etPhone = findViewById(R.id.find_password_phone_et);
        etCode = findViewById(R.id.find_password_code_et);
        etPassword = findViewById(R.id.find_password_new_et);

        // The model comes from ViewModelProviders with this activity, so it and its LiveData
        // outlive configuration changes. The observer below treats the result code "000000" as
        // sent and otherwise shows the server's message.
        VerificationCodeModel codeModel = ViewModelProviders.of(this).get(VerificationCodeModel.class);
        codeModel.getVerificationCodeMutableLiveData().observe(this, response -> {
            if ("000000".equals(response.getResultCode())) {
                ToastUtils.show("验证码发送成功!");
            } else {
                ToastUtils.show(response.getMessage());
            }
        });
        findViewById(R.id.find_password_code_btn).setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (!Validator.isMobile(phone)) {
                ToastUtils.show("请输入正确的手机号!");
                return;
            }
            codeModel.getVerificationCode(this, phone);
        });
        findViewById(R.id.find_password_submit_btn).setOnClickListener(v -> resetPassword());
    }

    /**
     * All three fields are read trimmed, so spaces typed around a value never reach the server.
     */
    private void resetPassword() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (!Validator.isMobile(phone)) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("验证码不能为空!");
            return;
        }
        // The length is counted after trimming: "abc12" (5 characters) and any 17-character
        // password are refused, while 6 to 16 characters pass. Nothing else about the content is
        // checked here.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.show("密码有误！");
            return;
        }
        // Sends the same fixed Basic Authorization header that LoginServiceImpl adds to its login
        // requests, and binds the request to this activity.
        HttpClient.build(URLS.USER_PASSWORD_RESET).bind(this).addHeader("Authorization", "Basic cGlnOnBpZw==")
                .addParam("mobile", phone)
                .addParam("code", code)
                .addParam("password", password)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                        if (baseDao.isSuccess()) {
                            ToastUtils.show("密码已重置，请重新登录");
                            // Finishing returns the user to the screen that started this one,
                            // where they log in again with the new password.
                            finish();
                        } else {
                            ToastUtils.show(baseDao.message);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A transport failure is shown by the exception's own message.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
