package com.lanlador.user.activity.user.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.common.helper.UserHelper;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

/**
 * Password login of the login screen, and the push device id of the logged-in user.
 */
public class LoginViewModel extends StatusViewModel {
    private static final String TAG = "LoginViewModel";
    private final MutableLiveData<JSONObject> userInfo = new MutableLiveData<>();
    private final MutableLiveData<Map.Entry<Boolean, String>> successInfo = new MutableLiveData<>();

    /**
     * The user JSON of a successful login (token, userId, groupIds, extValues ...).
     */
    public LiveData<JSONObject> getUserInfo() {
        return userInfo;
    }

    /**
     * Posted after the user JSON: key true, value the server's message.
     */
    public LiveData<Map.Entry<Boolean, String>> getSuccessInfo() {
        return successInfo;
    }

    /**
     * Password grant on the login endpoint. On success the account and password are kept for the
     * next start's auto-login, then the user JSON and the success entry are posted; otherwise the
     * error.
     */
    public void loginPassword(final String user, final String pwd) {
        HttpClient.build(URLS.USER_ACOUNT_LOGIN).addHeader("Authorization", "Basic cGlnOnBpZw==")
                .addParam("grant_type", "password")
                .addParam("username", user)
                .addParam("password", pwd)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, result);
                        BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                        if (!baseDao.isSuccess()) {
                            onFailure(new BusinessException(baseDao.message));
                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        Object data = JsonUtil.getData(jsonObject);
                        if (!(data instanceof JSONObject) || !((JSONObject) data).containsKey("userId")) {
                            onFailure(new BusinessException("数据格式有误"));
                            return;
                        }
                        UserHelper.getInstance().setUserAccount(user);
                        UserHelper.getInstance().setPassword(pwd);
                        userInfo.postValue((JSONObject) data);
                        successInfo.postValue(new AbstractMap.SimpleEntry<>(true, JsonUtil.getMessage(jsonObject)));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(e instanceof BusinessException ? (BusinessException) e : new BusinessException(e.getMessage()));
                    }
                });
    }

    /**
     * Tells the server which push device belongs to the logged-in user.
     */
    public void registerPush(String equipmentId) {
        HttpClient.build(URLS.USER_PUSH_REGISTER)
                .addHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("equipmentId", equipmentId)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "registerPush result=" + result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.e(TAG, "registerPush failed: " + e.getMessage());
                    }
                });
    }

    /**
     * On logout: the server stops sending this user's pushes to this device.
     */
    public void unbundRegisterPush() {
        HttpClient.build(URLS.USER_PUSH_REGISTER)
                .addHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .delete(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "unbundRegisterPush result=" + result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.e(TAG, "unbundRegisterPush failed: " + e.getMessage());
                    }
                });
    }
}
