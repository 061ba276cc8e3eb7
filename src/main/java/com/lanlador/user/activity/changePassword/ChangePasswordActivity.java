/*
 * Collects the current password and a new one entered twice, checks them locally, then asks
 * ChangePasswordViewModel to make the change. The view model's change LiveData carries the new
 * password back; its observer saves it through UserHelper, shows a toast and closes the screen,
 * while errors only show a toast. initView wires the fields, both observers and the submit button,
 * so the observers are in place before any submit.
 */
package com.lanlador.user.activity.changePassword;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

/**
 * Change password: the current password, then the new one twice. On success the stored password
 * (used by the auto-login at start) is replaced and the screen closes.
 */
public class ChangePasswordActivity extends BaseTitleActivity {
    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtNewSure;
    private ChangePasswordViewModel viewModel;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_change_password;
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        mEtOld = findViewById(R.id.change_password_old_et);
        mEtNew = findViewById(R.id.change_password_new_et);
        mEtNewSure = findViewById(R.id.change_password_new_sure_et);

        viewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel.class);
        viewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        // The value emitted by the view model is what gets saved, not the text still in the
        // fields.
        viewModel.getChangeLiveData().observe(this, newPassword -> {
            UserHelper.getInstance().setPassword(newPassword);
            ToastUtils.show("修改成功!");
            finish();
        });

        findViewById(R.id.change_password_btn).setOnClickListener(v -> submit());
    }

    /**
     * Checks run in order and stop at the first failure: empty old password, then a trimmed new
     * password outside 6 to 16 characters, then a mismatch with the confirmation. For example
     * "abc12" has 5 characters and fails the length check even when both new fields match.
     */
    private void submit() {
        String oldPassword = mEtOld.getText().toString().trim();
        String newPassword = mEtNew.getText().toString().trim();
        String newPasswordSure = mEtNewSure.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show("请输入原密码");
            return;
        }
        // Same rule as the login screen: 6 to 16 characters.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtils.show("新密码须为6-16位");
            return;
        }
        if (!newPassword.equals(newPasswordSure)) {
            ToastUtils.show("两次密码不一致，请重新输入");
            return;
        }
        viewModel.changePassword(this, oldPassword, newPassword);
    }
}
