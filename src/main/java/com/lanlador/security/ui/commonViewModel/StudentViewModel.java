/*
 * Fetches one student's detail record over HTTP and publishes it through a LiveData. Server-side
 * and network failures go to the error LiveData inherited from StatusViewModel.
 * getStudentDataLiveData must run before getStudentDetailData, because the success callback posts
 * to the LiveData field without creating it.
 */
package com.lanlador.security.ui.commonViewModel;

import android.content.Context;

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
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;

import java.io.IOException;

public class StudentViewModel extends StatusViewModel {
    private static final String TAG = "StudentViewModel";
    private MutableLiveData<AuthorizeStudentBean.DataDao> studentDataLiveData;
    private Context context;
    private DialogUtils dialogUtils;


    /**
     * Creates the dialog helper and the LiveData only on first use, so repeated calls return the
     * same LiveData and existing observers keep receiving updates.
     */
    public MutableLiveData<AuthorizeStudentBean.DataDao> getStudentDataLiveData(Context context) {
        // Stores the application context, which outlives any Activity passed in, so the view model
        // keeps no reference to the caller's screen.
        this.context = context.getApplicationContext();
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (studentDataLiveData == null) {
            studentDataLiveData = new MutableLiveData<>();
        }
        return studentDataLiveData;
    }

    public  void getStudentDetailData(String studentId){
        // GET request with the current user's token as a Bearer header and the student id as a
        // parameter; the outcome arrives only through the callbacks below.
        HttpClient.build(URLS.AUTHORIZE_STUDENT_DETAIL)
                .setHeader("Content-Type","application/json")
                .setHeader("Authorization","Bearer "+ UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG," student data result=" + result);
                        AuthorizeStudentBean  bean = JSONObject.parseObject(result,AuthorizeStudentBean.class);
                        // A body that fastjson maps to null becomes an "Invalid response" error,
                        // and a bean whose isSuccess is false passes on the server's message.
                        if (bean == null) {
                            getErrorInfo().postValue(new BusinessException("Invalid response"));
                        } else if (bean.isSuccess()){
                            // postValue may be called from the HTTP callback thread and delivers
                            // the data on the main thread.
                            studentDataLiveData.postValue(bean.data);
                        }else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long l, long l1, double v) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Wraps the I/O failure's message so observers handle transport and server
                        // errors through the same error LiveData.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
