/*
 * Loads one student's detail record from AUTHORIZE_STUDENT_DETAIL and exposes it to both the main
 * and the detail authorization screens. getStudentDataLiveData lazily creates the LiveData and
 * must run before getStudentDetailData, whose success callback posts into it. Each request reads
 * the bearer token from preferences when it is made. A request ends either with the parsed data on
 * the student LiveData, or with a BusinessException on the inherited error LiveData when the parse
 * returns null, the server reports failure or the transport fails.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize;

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
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;

import java.io.IOException;

public class StudentViewModel extends StatusViewModel {
    private static final String TAG = "StudentViewModel";

    private DialogUtils mDialogUtils;
    private MutableLiveData<AuthorizeStudentBean.DataDao> studentDataLiveData;
    /**
     * Holds the application context rather than the calling activity, so this model, which can
     * outlive an activity, keeps no reference to it.
     */
    private Context mContext;

    /**
     * Every call replaces mContext with the caller's application context. The LiveData and
     * DialogUtils are created only on the first call.
     */
    public MutableLiveData<AuthorizeStudentBean.DataDao> getStudentDataLiveData(Context context) {
        mContext = context.getApplicationContext();
        if (mDialogUtils == null) {
            mDialogUtils = new DialogUtils();
        }
        if (studentDataLiveData == null) {
            studentDataLiveData = new MutableLiveData<>();
        }
        return studentDataLiveData;
    }


    /**
     * The token is read from preferences on each call, unlike AuthorizeMainViewModel, which reads
     * it once when it is constructed.
     */
    public void getStudentDetailData(String studentId) {
        //获取当前孩子的详情数据
        HttpClient.build(URLS.AUTHORIZE_STUDENT_DETAIL)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString("user_token", null))
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String student) {
                        Logger.d(TAG, " student data result=" + student);
                        AuthorizeStudentBean authorizeStudentBean = JSONObject.parseObject(student, AuthorizeStudentBean.class);
                        // fastjson returns null for an empty body. This branch reports that case
                        // as "Invalid response" instead of dereferencing the result.
                        if (authorizeStudentBean == null) {
                            getErrorInfo().postValue(new BusinessException("Invalid response"));
                        } else if (authorizeStudentBean.isSuccess()) {
                            // postValue can be called from any thread and delivers the record to
                            // observers on the main thread.
                            studentDataLiveData.postValue(authorizeStudentBean.data);

                        } else {
                            // The server's own message becomes the toast text shown by both
                            // activities' error observers.
                            getErrorInfo().postValue(new BusinessException(authorizeStudentBean.message));
                        }


                    }

                    @Override
                    public void onFailure(IOException ioException) {
                        getErrorInfo().postValue(new BusinessException(ioException.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                });
    }


}
