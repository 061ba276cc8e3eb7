/*
 * Collects the student number as the last registration step and submits the whole registration.
 * The complete button checks that the trimmed number is not empty. register then posts it together
 * with the phone, code, password and area taken from this activity's intent extras. On a
 * successful reply the user goes to the login screen; on a business failure the server's message
 * is toasted and this screen stays open for another try.
 */
package com.lanlador.user.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.common.business.BaseDao;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.login.LoginActivity;

import java.io.IOException;

/**
 * Registration, last step after the area and school choice: the child's student number. It sends
 * what the steps collected (phone, SMS code, password, area, student number) to the server, which
 * creates the account; the registration then ends at the login screen.
 */
public class IdBindActivity extends BaseTitleActivity {

    @Override
    protected int getContentView() {
        return R.layout.user_id_bind_activity;
    }

    @Override
    protected void initView() {
        setTitle("身份绑定");
        EditText etStudentNo = findViewById(R.id.user_id_bind_student_no_et);
        findViewById(R.id.user_id_bind_complete_btn).setOnClickListener(view -> {
            // Trimmed first, so input of only spaces counts as empty and shows the prompt instead
            // of sending.
            String studentNo = etStudentNo.getText().toString().trim();
            if (TextUtils.isEmpty(studentNo)) {
                ToastUtils.show("请输入学号");
                return;
            }
            register(studentNo);
        });
    }

    private void register(String studentNo) {
        // The other fields come from the intent under the keys phone, code, password and area. An
        // extra the previous step did not set reads as null from getStringExtra.
        HttpClient.build(URLS.USER_REGISTER).bind(this).addHeader("Authorization", "Basic cGlnOnBpZw==")
                .addParam("mobile", getIntent().getStringExtra("phone"))
                .addParam("code", getIntent().getStringExtra("code"))
                .addParam("password", getIntent().getStringExtra("password"))
                .addParam("area", getIntent().getStringExtra("area"))
                .addParam("studentNo", studentNo)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                        // A reply that parses but is not successful keeps the user here, with the
                        // entered number still in the field.
                        if (!baseDao.isSuccess()) {
                            ToastUtils.show(baseDao.message);
                            return;
                        }
                        ToastUtils.show("注册成功，请登录");
                        Intent intent = new Intent(IdBindActivity.this, LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a login screen is already in the task,
                        // the activities above it are closed rather than a second one being
                        // stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Ends this screen as well, for the case where no login screen was in the
                        // task to clear back to.
                        finish();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures only toast, so the button can be pressed again with the
                        // same number.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
