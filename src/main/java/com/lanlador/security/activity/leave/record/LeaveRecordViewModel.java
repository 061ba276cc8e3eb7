/*
 * Fetches one page of a student's leave records over HTTP and publishes the parsed data, or a
 * BusinessException, through LiveData. getLeaveRecordData must be called before
 * refreshLeaveRecordData, because only it creates leaveRecordData, which the success callback
 * posts to. A progress dialog is shown when a request starts and dismissed in onFinish.
 */
package com.lanlador.security.activity.leave.record;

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
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordBean;
import com.common.helper.UserHelper;

import java.io.IOException;

public class LeaveRecordViewModel extends StatusViewModel {

    private static final String TAG = "LeaveRecordViewModel";
    private DialogUtils dialogUtils;
    /**
     * Created lazily by getLeaveRecordData; it holds the page's data object rather than a list,
     * and the activity appends each value's records itself.
     */
    private MutableLiveData<LeaveRecordBean.DataDao> leaveRecordData;

    public MutableLiveData<LeaveRecordBean.DataDao> getLeaveRecordData() {
        if(dialogUtils == null){
            dialogUtils = new DialogUtils();
        }
        if (leaveRecordData == null) {
            leaveRecordData = new MutableLiveData<>();
        }
        return leaveRecordData;
    }

    public void refreshLeaveRecordData(Activity activity, String studentId, int page, int limit) {
        if(dialogUtils == null){
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showProgress(activity, R.string.loading);
        // The GET sends studentUserId, page and limit as parameters and the user's token as a
        // Bearer Authorization header; the studentId argument carries the caller's student user
        // id.
        HttpClient.build(URLS.STUDENT_LEAVE_RECORD)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentId)
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, " leave record data result ="+result );
                        // A response whose isSuccess() is false becomes a BusinessException
                        // carrying the server's message, which the activity shows as a toast;
                        // postValue delivers either result to observers on the main thread.
                        LeaveRecordBean bean = JSONObject.parseObject(result, LeaveRecordBean.class);
                        if (bean.isSuccess()){
                            leaveRecordData.postValue(bean.data);
                        }else{
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long bytesWritten, long contentLength, double networkSpeed) {

                    }

                    @Override
                    public void onFinish() {
                        if(dialogUtils != null){
                            dialogUtils.dismissProgress();
                        }
                    }
                });

    }
}
