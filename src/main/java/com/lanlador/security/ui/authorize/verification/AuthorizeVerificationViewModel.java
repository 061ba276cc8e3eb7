/*
 * Requests an SMS verification code for a phone number, then exchanges the phone number and code
 * for a user id, and reports each outcome through LiveData. getVerificationCode sends a GET with
 * the phone appended to the code endpoint. It posts either the server message or the exception
 * message into the verification-code LiveData. authentication posts the phone and code as a mobile
 * grant; it posts the returned userId on success and sends errors to the inherited error LiveData.
 * Callers must fetch both LiveData objects through their getters before sending requests, because
 * the callbacks write to the fields directly.
 */
package com.lanlador.security.ui.authorize.verification;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.IOException;

public class AuthorizeVerificationViewModel extends StatusViewModel {
    public static final String TAG = "AuthorizeVerificationViewModel";
    private MutableLiveData<String> verificationCodeMutableLiveData;

    /**
     * Creates the LiveData on first call; authentication later posts the parsed userId into it.
     */
    public MutableLiveData<String> getUserIdMutableLiveData() {
        if (userIdMutableLiveData == null) {
            userIdMutableLiveData = new MutableLiveData<>();
        }
        return userIdMutableLiveData;
    }

    private MutableLiveData<String> userIdMutableLiveData;



    /**
     * Creates the LiveData on first call; it receives either the server message or the failure
     * text from getVerificationCode.
     */
    public MutableLiveData<String> getVerificationCodeMutableLiveData() {
        if (verificationCodeMutableLiveData == null){
            verificationCodeMutableLiveData = new MutableLiveData<>();
        }
        return verificationCodeMutableLiveData;
    }
    public void getVerificationCode(Activity activity,String userPhone) { //发送短信验证码
        HttpClient.build(URLS.VERIFICATION_CODE+userPhone).bind(activity).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"SEND CODE result ="+result);
                // Only the message field of the response is used, so success replies and error
                // replies both reach observers as plain text.
                BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
                verificationCodeMutableLiveData.postValue(baseResponse.getMessage());

            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                // Network failures post into the same LiveData, so a value alone does not show
                // whether it came from the server or from a failure.
                verificationCodeMutableLiveData.postValue(e.getMessage());
            }

            @Override
            public void onProgress(long total, long current, double percentage) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the verification code as the scope parameter of a mobile grant, with a Basic
     * Authorization header.
     */
    void authentication(String phone, String verifycode) {

        HttpClient.build(URLS.USER_ACOUNT_LOGIN)
                .addHeader("Authorization", "Basic <client-credentials>")
                .addParam("grant_type", "mobile")
                .addParam("scope", verifycode)
                .addParam("mobile", phone)
                .post(new AbsHttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.d(TAG, result);
                    // The body is parsed twice: first into BaseDao for the top-level success flag,
                    // then as a raw JSONObject so JsonUtil can check success again and extract the
                    // data object.
                    BaseDao baseDao =JSONObject.parseObject (result , BaseDao.class);
                    if (baseDao.isSuccess()){
                        JSONObject dataJsonObject = JSON.parseObject(result);
                        if (JsonUtil.isSuccessful(dataJsonObject) && JsonUtil.hasData(dataJsonObject)) {
                            JSONObject data = (JSONObject) JsonUtil.getData(dataJsonObject);
                            // A data object without a userId key is handled as a format error
                            // ("数据格式有误", data format is wrong), not as a success.
                            if (data != null && data.containsKey("userId")) {
                                userIdMutableLiveData.postValue(data.getString("userId"));
                                return;
                            }
                            onFailure(new BusinessException("数据格式有误"));
                        } else {
                            String message = JsonUtil.getMessage(dataJsonObject);
                            onFailure(new BusinessException(message));
                        }
                    }else {
                        // When the top-level flag is false, the server message goes straight to
                        // the error LiveData instead of passing through onFailure.
                        getErrorInfo().postValue(new BusinessException(baseDao.message));
                    }

                }

                @Override
                public void onFailure(IOException e) {
                    getErrorInfo().setValue(new BusinessException(e.getMessage()));
                }
            });
    }
}
