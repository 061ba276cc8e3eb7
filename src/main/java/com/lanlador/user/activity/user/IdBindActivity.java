package com.lanlador.user.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.login.LoginActivity;

/**
 * Registration, last step after the area and school choice: the child's student number. Like the
 * steps before it, it sends nothing; it ends the registration at the login screen.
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
            if (TextUtils.isEmpty(etStudentNo.getText().toString().trim())) {
                ToastUtils.show("请输入学号");
                return;
            }
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }
}
