/*
 * Fetches one student's authorization detail over HTTP and publishes the parsed data through a
 * LiveData, sending every failure to the error LiveData inherited from StatusViewModel.
 * getStudentDataLiveData must be called before getStudentDetailData, because the success callback
 * posts to the LiveData that the getter creates. An unparseable body, a response whose success
 * flag is false, and an IO failure each become a BusinessException.
 */
package com.lanlador.security.activity.commonViewModel;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.common.helper.UserHelper;

import java.io.IOException;

public class StudentViewModel extends StatusViewModel {
    private static final String TAG = "StudentViewModel";
    private MutableLiveData<AuthorizeStudentBean.DataDao> studentDataLiveData;
    private Context context;
    private DialogUtils dialogUtils;

    public MutableLiveData<AuthorizeStudentBean.DataDao> getStudentDataLiveData(Context context) {
        // Keeps the application context rather than the caller's context, so the ViewModel holds
        // no reference to the screen that passed it in.
        this.context = context.getApplicationContext();
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        // Created only once, so repeated calls return the same LiveData and existing observers
        // keep receiving updates.
        if (studentDataLiveData == null) {
            studentDataLiveData = new MutableLiveData<>();
        }
        return studentDataLiveData;
    }

    public void getStudentDetailData(String studentId) {
        HttpClient.build(URLS.AUTHORIZE_STUDENT_DETAIL)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " student data result=" + result);
                        AuthorizeStudentBean responseBean;
                        // A malformed body makes fastjson throw a RuntimeException. Catching it
                        // and treating it as null reports "Invalid response" instead of letting
                        // the exception escape the callback.
                        try {
                            responseBean = JSONObject.parseObject(result, AuthorizeStudentBean.class);
                        } catch (RuntimeException e) {
                            responseBean = null;
                        }
                        if (responseBean == null) {
                            getErrorInfo().postValue(new BusinessException("Invalid response"));
                        } else if (responseBean.isSuccess()) {
                            AuthorizeStudentBean.DataDao itemDataDao = responseBean.data;
                            // postValue may be called from any thread, so this works whichever
                            // thread the HTTP callback runs on.
                            studentDataLiveData.postValue(itemDataDao);
                        } else {
                            getErrorInfo().postValue(new BusinessException(responseBean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
