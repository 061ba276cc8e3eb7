/*
 * Holds the login screen's views: it fills in the title and the saved account and password, and
 * gives the activity trimmed field text, the state of the consent checkbox and a long-press hook
 * on the icon.
 */
package com.lanlador.user.activity.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.base.StatusDelegate;
import com.common.helper.UserHelper;
import com.lanlador.user.R;

public class LoginDelegate extends StatusDelegate {

    /**
     * Set in initWidget, so isChecked must not be called before the widgets are set up.
     */
    private CheckBox checkbox;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    public void initWidget() {
        getTitleView().setTitleText("登录");
        getTitleView().addLeftText("", null);
        // Fills in the last saved credentials, so a returning user can press login without typing
        // again.
        holder.setText(R.id.user_login_account_et, UserHelper.getInstance().getUserAccount());
        holder.setText(R.id.user_login_password_et, UserHelper.getInstance().getPassword());
        checkbox = get(R.id.checkbox);
    }
    //获取手机号
    String getPhoneNumber(){
        // Trimming means spaces typed around the number do not count toward the 11-digit check.
        return ((TextView)holder.getView(R.id.user_login_account_et)).getText().toString().trim();
    }
    //获取密码
    String getPassword(){
        return ((TextView)holder.getView(R.id.user_login_password_et)).getText().toString().trim();
    }
    // 设置电话号码
    void setPhoneNumber(CharSequence telephone){
        // A null value is shown as an empty field.
        holder.setText(R.id.user_login_account_et, telephone == null ? "" : telephone);
    }
    void setNetLongClickListener(View.OnLongClickListener listener) {
        holder.getView(R.id.login_icon).setOnLongClickListener(listener);
    }

    boolean isChecked() {
        return checkbox.isChecked();
    }
}
