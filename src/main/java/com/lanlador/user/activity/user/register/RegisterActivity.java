/*
 * Registration step one: the code button sends an SMS code to the typed phone, and the next button
 * asks the server, through VerificationCodeModel.verificationCode, whether the code is right. Only
 * a confirmed code opens PasswordSetActivity with phone and code as extras. Failures from either
 * call are shown as toasts.
 */
package com.lanlador.user.activity.user.register;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.common.constant.Validator;
import com.common.viewModel.VerificationCodeModel;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.PasswordSetActivity;

/**
 * Registration, first step: the phone number is confirmed with an SMS code, then the password is
 * set on {@link PasswordSetActivity}. Each step hands on what the steps before it collected.
 */
public class RegisterActivity extends BaseTitleActivity {
    private EditText etPhone;
    private EditText etCode;
    private VerificationCodeModel codeModel;

    /**
     * Entry point for other screens; the activity needs no extras.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_register_activity;
    }

    @Override
    protected void initView() {
        setTitle("注册");
        etPhone = findViewById(R.id.register_phone_et);
        etCode = findViewById(R.id.register_code_et);

        codeModel = ViewModelProviders.of(this).get(VerificationCodeModel.class);
        // Errors that the model reports on its error LiveData are shown by their message.
        codeModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        // Sending the code.
        codeModel.getVerificationCodeMutableLiveData().observe(this, response -> {
            if ("000000".equals(response.getResultCode())) {
                ToastUtils.show("验证码发送成功!");
            } else {
                ToastUtils.show(response.getMessage());
            }
        });
        // Checking the code: a confirmed phone goes on to the password step.
        codeModel.getVerificationCodeLiveData().observe(this, response -> {
            // Phone and code are read again from the fields when the answer arrives, so
            // PasswordSetActivity receives the fields' text at that moment. Finishing removes this
            // step from the back stack.
            if ("000000".equals(response.getResultCode())) {
                startActivity(new Intent(RegisterActivity.this, PasswordSetActivity.class)
                        .putExtra("phone", etPhone.getText().toString().trim())
                        .putExtra("code", etCode.getText().toString().trim()));
                finish();
            } else {
                ToastUtils.show(response.getMessage());
            }
        });

        // A code can be requested before the code field is filled; only the phone is checked here.
        findViewById(R.id.register_code_btn).setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (!Validator.isMobile(phone)) {
                ToastUtils.show("请输入正确的手机号!");
                return;
            }
            codeModel.getVerificationCode(this, phone);
        });
        // Applies the same phone rule as the code button, plus a non-empty code, before asking the
        // server, so an obviously incomplete form never reaches verificationCode.
        findViewById(R.id.register_next_btn).setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (!Validator.isMobile(phone)) {
                ToastUtils.show("请输入正确的手机号!");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("验证码不能为空!");
                return;
            }
            codeModel.verificationCode(phone, code);
        });
    }
}
