/*
 * Screen where the user enters a password twice and, when both entries match, moves on to
 * BindingSetActivity carrying the password. Views are bound and listeners attached in onNetChange
 * rather than initView, so nothing is wired up until the base class calls that method. Two text
 * watchers enable the complete button and switch the lock and check icons once a field holds more
 * than two characters. The click handler compares the two entries before navigating.
 */
package com.lanlador.user.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

public class PasswordSetActivity extends BaseTitleActivity {
    private EditText etPass;
    private EditText etPassSure;
    private Button btnComplete;
    private ImageView iconLock;
    private ImageView iconLock2;
    private ImageView ivPasswordSure;
    private ImageView ivPasswordSure2;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_password_set;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onNetChange(boolean netWorkState) {
        setTitle("密码设置");

        etPass = findViewById(R.id.et_password);
        etPassSure = findViewById(R.id.et_password_sure);
        iconLock = findViewById(R.id.icon_lock);
        iconLock2 = findViewById(R.id.icon_lock2);
        ivPasswordSure = findViewById(R.id.iv_password_sure);
        ivPasswordSure2 = findViewById(R.id.iv_password_sure2);
        btnComplete = findViewById(R.id.btn_complete);

        // A mismatch shows a toast and stays on this screen. A match copies the incoming extras
        // into a new intent and adds the first entry under "password".
        btnComplete.setOnClickListener(view -> {
            if(!etPass.getText().toString().equals(etPassSure.getText().toString())){
                ToastUtils.show("两次密码不一致，请重新输入");
                return;
            }
            startActivity(new Intent(getIntent()).setClass(PasswordSetActivity.this, BindingSetActivity.class)
                    .putExtra("password", etPass.getText().toString()));
        });

        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than two characters means at least three: "abc" enables the button and "ab"
                // disables it. Each watcher sets the button from its own field only, so the field
                // edited last decides. With "abc" in the first field and "ab" in the second,
                // editing the second one last leaves the button disabled.
                if(s.length() > 2){
                    btnComplete.setEnabled(true);
                    iconLock.setImageResource(R.mipmap.user_lock_sel);
                    ivPasswordSure.setImageResource(R.drawable.icon_zhengque_sel);
                }else {
                    btnComplete.setEnabled(false);
                    iconLock.setImageResource(R.mipmap.user_lock_nor);
                    ivPasswordSure.setImageResource(R.drawable.icon_zhengque_nor);
                }
            }
        });

        etPassSure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirmation field uses the same three-character rule and drives the second
                // pair of icons.
                if(s.length() > 2){
                    btnComplete.setEnabled(true);
                    iconLock2.setImageResource(R.mipmap.user_lock_sel);
                    ivPasswordSure2.setImageResource(R.drawable.icon_zhengque_sel);
                }else {
                    btnComplete.setEnabled(false);
                    iconLock2.setImageResource(R.mipmap.user_lock_nor);
                    ivPasswordSure2.setImageResource(R.drawable.icon_zhengque_nor);
                }
            }
        });
    }

    @Override
    protected void init() {

    }
}
