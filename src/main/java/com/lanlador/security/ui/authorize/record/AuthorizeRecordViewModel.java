/*
 * Fetches the authorization records of one student over HTTP and hands them to observers through
 * LiveData. refreshAuthorizeRecordData sends a GET request carrying the user's bearer token and
 * the student id. Its callback parses the JSON reply into an AuthorizeRecordBean, then posts
 * either the bean's data or a BusinessException on the error LiveData inherited from
 * StatusViewModel. The callback posts to the field directly, which is created lazily by
 * getRecordBeanMutableLiveData, so the getter must have run before a reply arrives.
 */
package com.lanlador.security.ui.authorize.record;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.authorize.AuthorizeRecordBean;

import java.io.IOException;

public class AuthorizeRecordViewModel extends StatusViewModel {
    private String TAG = AuthorizeRecordViewModel.class.getSimpleName();
    private DialogUtils dialogUtils;
    private MutableLiveData<AuthorizeRecordBean.DataDao> recordBeanMutableLiveData;
    /**
     * Creates the LiveData on first call and returns that same instance afterwards, so every
     * observer shares one stream.
     */
    public MutableLiveData<AuthorizeRecordBean.DataDao> getRecordBeanMutableLiveData() {
        if (recordBeanMutableLiveData == null){
            recordBeanMutableLiveData = new MutableLiveData<>();
        }
        return recordBeanMutableLiveData;
    }
    public void refreshAuthorizeRecordData(Activity activity, String studentId, int pageNum, int pageSize){
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        HttpClient.build(URLS.AUTHORIZE_RECORD_LIST)
                .bind(activity)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "authorize record result=" + result);
                        AuthorizeRecordBean recordBean = JSONObject.parseObject(result, AuthorizeRecordBean.class);
                        // A reply whose resultCode equals "300003" is dropped, so neither the
                        // record LiveData nor the error LiveData receives anything.
                        if ("300003".equals(recordBean.resultCode)) {
                            return;
                        }
                        if (recordBean.isSuccess() == true){
                            // postValue is used because it may be called from any thread;
                            // observers get the value on the main thread.
                            recordBeanMutableLiveData.postValue(recordBean.data);
                        }else {
                            getErrorInfo().postValue(new BusinessException(recordBean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network or IO failures reach the UI the same way as business errors, as
                        // a BusinessException built from the exception's message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long current, long total, double percent) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
