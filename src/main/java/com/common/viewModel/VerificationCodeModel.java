/*
 * Backs the phone verification screens with three network calls whose results reach observers
 * through LiveData: sending a code to a mobile number, logging in by mobile to get a user id, and
 * confirming a code. Each LiveData is created lazily by its getter, while the callbacks write to
 * the fields directly. So a caller must have called the matching getter before the response
 * arrives. Failures of the login and confirm calls go to the inherited error LiveData as
 * BusinessException.
 */
package com.common.viewModel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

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

public class VerificationCodeModel extends StatusViewModel {
    public static final String TAG = "VerificationCodeModel";
    /**
     * Receives the userId from a successful mobile login.
     */
    private MutableLiveData<String>userIdMutableLiveData;

    //发送验证码和验证验证码的结果
    private MutableLiveData<BaseResponse> verificationCodeMutableLiveData;
    /**
     * Receives the parsed reply of verificationCode, while the field above gets only the send-code
     * result.
     */
    private MutableLiveData<BaseResponse> verificationCodeLiveData;

    public MutableLiveData<String> getUserIdMutableLiveData() {
        if(userIdMutableLiveData == null) {
            userIdMutableLiveData = new MutableLiveData<>();
        }
        return userIdMutableLiveData;
    }

    public MutableLiveData<BaseResponse> getVerificationCodeLiveData() {
        if(verificationCodeLiveData == null) {
            verificationCodeLiveData = new MutableLiveData<>();
        }
        return verificationCodeLiveData;
    }

    public MutableLiveData<BaseResponse> getVerificationCodeMutableLiveData() {
        if (verificationCodeMutableLiveData==null){
            verificationCodeMutableLiveData = new MutableLiveData<>();
        }
        return verificationCodeMutableLiveData;
    }

    /**
     * 发送验证码
     * @param context
     * @param mobile
     */
    public void getVerificationCode(Activity context, String mobile) {

        // The mobile number is appended to the URL as is, with no separate parameter.
        HttpClient.build(URLS.VERIFICATION_CODE + mobile).bind(context).get(new IHttpCallback<String>() {
            @Override
            public void onProgress(long bytesReaded, long contentLength, double percent) {

            }

            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "SEND CODE result =" + result);
                BaseResponse baseResponse = JSONObject.parseObject(result,BaseResponse.class);
                verificationCodeMutableLiveData.postValue(baseResponse);
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                // Network failures go to the same LiveData as successes, as a built BaseResponse
                // carrying the exception message and a fixed result code. Observers must therefore
                // tell the two apart by result code.
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setMessage(e.getMessage());
                baseResponse.setResultCode("11111");
                verificationCodeMutableLiveData.postValue(baseResponse);

            }

            @Override
            public void onFinish() {


            }
        });

    }

    /**
     * 验证授权信息
     * @param mobile
     * @param scope
     */
    public void authentication(String mobile,String scope) {


        // Posts a mobile grant with a fixed Basic Authorization header. The reply is parsed twice:
        // first as BaseDao to check success and message, then as a raw JSON object to reach
        // data.userId.
        HttpClient.build(URLS.USER_ACOUNT_LOGIN).addHeader("Authorization", "Basic cGlnOnBpZw==")
                .addParam("grant_type", "mobile")
                .addParam("scope", scope)
                .addParam("mobile", mobile)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, result);
                        BaseDao baseDao = JSONObject.parseObject(result,BaseDao.class);
                        // A reply that BaseDao reports as unsuccessful posts its server message to
                        // the error LiveData and ends here.
                        if(!baseDao.isSuccess()) {
                            getErrorInfo().postValue(new BusinessException(baseDao.message));
                            return;
                        }

                         JSONObject jsonObject = JSONObject.parseObject(result);
                            if(JsonUtil.isSuccessful(jsonObject)) {
                                if(JsonUtil.hasData(jsonObject)) {
                                    JSONObject data = (JSONObject) JsonUtil.getData(jsonObject);
                                    // Only a data object with a userId key counts as success. A
                                    // null or differently shaped data block falls through to the
                                    // format error below.
                                    if(null != data && data.containsKey("userId")) {//正常返回
                                        userIdMutableLiveData.postValue(data.getString("userId"));
                                        return;
                                    }
                                    // Business errors go through this callback's own onFailure, so
                                    // they reach the error LiveData the same way network failures
                                    // do. This compiles only because BusinessException is an
                                    // IOException.
                                    onFailure(new BusinessException("数据格式有误"));
                                }else {
                                    String msg = JsonUtil.getMessage(jsonObject);
                                    onFailure(new BusinessException(msg));
                                }
                            }else {//错误返回
                                String msg = JsonUtil.getMessage(jsonObject);
                                onFailure(new BusinessException(msg));
                            }

                    }

                    @Override
                    public void onFailure(IOException e) {
                       // LiveData requires setValue, unlike the postValue used above, to run on
                       // the main thread, where it notifies observers at once.
                       getErrorInfo().setValue(new BusinessException(e.getMessage()));

                    }
                });

    }

    /**
     * 验证验证码是否正确
     * @param mobile
     * @param code
     */
    public void verificationCode(String mobile, String code) {


        // Sends the code and number as the form parameters code and MobileNum under the same fixed
        // Basic header.
        HttpClient.build(URLS.VERIFICATION_CONFIRM_CODE).addHeader("Authorization", "Basic cGlnOnBpZw==")
                .addParam("code", code)
                .addParam("MobileNum", mobile)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, result);
                        BaseResponse baseResponse = JSONObject.parseObject(result,BaseResponse.class);
                        // The whole reply is passed on, and the observer decides whether the code
                        // was accepted.
                        verificationCodeLiveData.postValue(baseResponse);
                    }

                    @Override
                    public void onFailure(IOException e) {
                       getErrorInfo().setValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
