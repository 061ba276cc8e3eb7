/*
 * Fetches a student's authorization records with an HTTP GET and hands the parsed result to
 * observers through LiveData. The caller first gets the record LiveData from its getter, which
 * creates it on demand, and then calls the refresh method. The response callback posts either the
 * response's data object to that LiveData or a BusinessException to the error LiveData inherited
 * from StatusViewModel.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.record;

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
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeRecordBean;

import java.io.IOException;

public class AuthorizeRecordViewModel extends StatusViewModel {
    private String TAG = "AuthorizeRecordViewModel";

    private MutableLiveData<AuthorizeRecordBean.DataDao>  recordBeanMutableLiveData;

    private DialogUtils dialogUtils;

    /**
     * The LiveData is created on the first call and the same instance is returned after that. The
     * success callback posts straight to this field, so this getter must be called before a
     * successful response arrives.
     */
    public MutableLiveData<AuthorizeRecordBean.DataDao> getRecordBeanMutableLiveData() {
        if (recordBeanMutableLiveData == null) {
            recordBeanMutableLiveData = new MutableLiveData<>();
        }
        return recordBeanMutableLiveData;
    }

    public void  refreshAuthorizeRecordData(Activity activity, String studentId, int startPage, int pageSize) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        // The request is bound to the given activity and sends studentId as its only parameter. It
        // also sends the user token read from shared preferences as a Bearer Authorization header.
        HttpClient.build(URLS.AUTHORIZE_RECORD_LIST).bind(activity)
                  .addHeader("Authorization", "Basic cGlnOnBpZw==")
                  .setHeader("Content-Type", "application/json")
                  .setHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString("user_token",
                                                                                           null))
                  .addParam("studentId", studentId)
                  .get(new IHttpCallback<String>() {
                      @Override
                      public void onProgress(long bytesWritten, long totalBytes, double progressCallback) {

                      }

                      @Override
                      public void onSuccess(String data) {
                          Logger.d(TAG, "authorize record result=" + data);
                          // The raw body is parsed with fastjson into AuthorizeRecordBean before
                          // any result code is checked.
                          AuthorizeRecordBean authorizeBean = JSONObject.parseObject(data,
                                                                                     AuthorizeRecordBean.class);
                          // A result code of "300003" ends the callback silently. Neither records
                          // nor an error are posted, so observers keep whatever state they had.
                          if ("300003".equals(authorizeBean.resultCode)) {
                              return;
                          }
                          // Any other code is judged by isSuccess. postValue lets the value be set
                          // from whatever thread runs this callback.
                          if (authorizeBean.isSuccess()){
                              recordBeanMutableLiveData.postValue(authorizeBean.data);
                          } else {
                              getErrorInfo().postValue(new BusinessException(authorizeBean.message));
                          }

                      }

                      @Override
                      public void onFailure(IOException e) {
                          e.printStackTrace();
                          // Network failures reach observers through the same error LiveData as
                          // business failures, carrying the exception's message.
                          getErrorInfo().postValue(new BusinessException(e.getMessage()));

                      }

                      @Override
                      public void onFinish() {

                      }
                  });

    }
}
