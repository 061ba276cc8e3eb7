/*
 * Account settings screen: getContentView supplies the layout, and initView sets the title, looks
 * up the switch and rows by id and attaches their listeners. Tapping the modify-password row opens
 * the change-password screen.
 */
package com.lanlador.user.activity.setting.account;

import android.widget.Switch;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.changePassword.ChangePasswordActivity;

public class AccountNumberActivity extends BaseTitleActivity {


    private Switch mSwitch;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_account_number;
    }

    @Override
    protected void initView() {
        setTitle("账号");

        // The switch is assigned here so that its checked-change listener can be attached below.
        mSwitch = findViewById(R.id.switch_shuo);

        findViewById(R.id.setting_modify_phone_tv).setOnClickListener(v -> {

        });

        findViewById(R.id.setting_modify_password_tv).setOnClickListener(v -> {
            ChangePasswordActivity.startAction(AccountNumberActivity.this);
        });


        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
    }

}
