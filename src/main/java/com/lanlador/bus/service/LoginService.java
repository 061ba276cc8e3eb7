package com.lanlador.bus.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * Login across modules (ARouter provider "/User/LoginService"): password login, SMS-code login and
 * the push device id of the logged-in user.
 */
public interface LoginService extends IProvider {

    void login(Context context, String account, String password, LoginServiceCallBack callBack);

    void loginVerificationCode(Context context, String phone, String smsCode, LoginServiceCallBack callBack);

    void registerPush(String equipmentId);

    /**
     * Result of a login, called on the main thread. userTypes are the user's group ids.
     */
    interface LoginServiceCallBack {
        void onLoginSuccess(ArrayList<CharSequence> userTypes);

        void onLoginFailure(Exception e);
    }
}
