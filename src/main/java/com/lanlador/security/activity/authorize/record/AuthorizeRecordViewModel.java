/*
 * Fetches a student's authorization record list over HTTP and publishes the outcome through
 * LiveData. refreshAuthorizeRecordData sends a GET bound to the given activity, with the student
 * id as a parameter and a bearer token from UserHelper. The callback parses the JSON body into
 * AuthorizeRecordBean. On success it posts the data to the record LiveData; otherwise it posts a
 * BusinessException to the inherited error LiveData. The record LiveData is created lazily by its
 * getter, and onSuccess posts to that same field.
 */
package com.lanlador.security.activity.authorize.record;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.lanlador.security.dao.authorize.AuthorizeRecordBean;
import com.common.helper.UserHelper;

import java.io.IOException;

/**
 *记录
 */

public class AuthorizeRecordViewModel extends StatusViewModel {
    private String TAG = "AuthorizeRecordViewModel";
    private MutableLiveData<AuthorizeRecordBean.DataDao> recordBeanMutableLiveData;
    private DialogUtils dialogUtils;

    //记录bean
    public MutableLiveData<AuthorizeRecordBean.DataDao> getRecordBeanMutableLiveData() {
        // Created on the first call; later calls return the same instance, so every observer
        // shares one stream.
        if (recordBeanMutableLiveData == null)
            recordBeanMutableLiveData = new MutableLiveData<>();
        return recordBeanMutableLiveData;
    }

    public void refreshAuthorizeRecordData(Activity activity, String userId, int page, int limit) {
        if (dialogUtils == null)
            dialogUtils = new DialogUtils();
        HttpClient.build(URLS.AUTHORIZE_RECORD_LIST)
                .bind(activity)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", userId)
                .get(new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        Logger.d(TAG, "authorize record result=" + data);
                        // fastjson maps the raw body onto the bean, and the result code and
                        // success flag checked below are read from it.
                        AuthorizeRecordBean authorizeRecordBean = JSONObject.parseObject(data, AuthorizeRecordBean.class);
                        // A response with result code "300003" ends the callback with nothing
                        // posted to either LiveData, so observers see neither data nor an error.
                        if ("300003".equals(authorizeRecordBean.resultCode)) {
                            return;
                        }
                        if (authorizeRecordBean.isSuccess()) {
                            // postValue, unlike setValue, may be called from any thread, so this
                            // works whichever thread the HTTP library calls back on.
                            recordBeanMutableLiveData.postValue(authorizeRecordBean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(authorizeRecordBean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Transport failures reach observers through the same error channel as
                        // business errors, carrying the IOException's message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long progress, long total, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
