/*
 * Wraps the SMS-login layout for its activity: it reads the trimmed phone and code fields and
 * rewrites the code button's text, for instance with a countdown.
 */
package com.lanlador.user.activity.user.verifyLogin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.common.base.StatusDelegate;
import com.lanlador.user.R;

/**
 * SMS-code login form: phone, code, "get code" button with its countdown text, login button.
 */
public class VerifyLoginDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_verify_login_activity;
    }

    /**
     * The title comes from a string resource, and the left chevron icon runs backListener.
     */
    void setTitle(@StringRes int titleRes, View.OnClickListener backListener) {
        getTitleView().setTitleText(getActivity().getString(titleRes));
        getTitleView().addLeftIcon(R.drawable.ic_chevron_left_wihte, backListener);
    }

    /**
     * The value is trimmed, so surrounding spaces never count as part of the number.
     */
    String getPhoneStr() {
        return ((TextView) get(R.id.verify_login_phone_et)).getText().toString().trim();
    }

    String getCodeStr() {
        return ((TextView) get(R.id.verify_login_code_et)).getText().toString().trim();
    }

    void setTxtCode(String text) {
        holder.setText(R.id.verify_login_code_btn, text);
    }
}
