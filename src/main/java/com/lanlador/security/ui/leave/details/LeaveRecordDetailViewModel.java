/*
 * Loads one leave record over HTTP and hands it to the screen through LiveData. The first call to
 * getLeaveRecordDetailViewModel creates the LiveData and starts the request. On the success code
 * the callback posts the record; otherwise it posts a BusinessException to the shared error
 * LiveData. A progress dialog is shown for the length of the request.
 */
package com.lanlador.security.ui.leave.details;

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
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordDetailBean;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;

import java.io.IOException;

/**
 * 请假详情 通过或者撤销页面
 * <p>
 */

public class LeaveRecordDetailViewModel extends StatusViewModel {
    private static final String TAG = "LeaveRecordDetailViewModel";

    /**
     * Created lazily on the first request and kept as long as the ViewModel lives, so recreating
     * the activity does not fetch the record twice.
     */
    private MutableLiveData<LeaveRecordDetailData> leaveRecordDetailViewModel;
    private DialogUtils dialogUtils;

    public MutableLiveData<LeaveRecordDetailData> getLeaveRecordDetailViewModel(Activity activity, String leaveId) {
        // Later calls return the existing LiveData even with another leaveId, so one ViewModel
        // serves one record.
        if (leaveRecordDetailViewModel == null) {
            leaveRecordDetailViewModel = new MutableLiveData<>();
            refreshLeaveRecordDetail(activity, leaveId);
        }
        return leaveRecordDetailViewModel;
    }


    private void refreshLeaveRecordDetail(Activity activity, String leaveId) {
        // The dialog helper is created once and reused; showProgress here is paired with
        // dismissProgress in onFinish.
        if (null == dialogUtils) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showProgress(activity, R.string.loading);
        // A GET request bound to the activity, with the token sent as a bearer header and the id
        // as the leaveId parameter.
        HttpClient.build(URLS.LEAVE_RECORD_DETAIL)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("leaveId", leaveId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long progress, long total, double rate) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, " leave record data result =" + result);
                        LeaveRecordDetailBean leaveRecordBean = JSONObject.parseObject(result, LeaveRecordDetailBean.class);
                        // Only the code "000000" counts as success. Any other code sends the
                        // server's message to the error LiveData, which the activity shows as a
                        // toast.
                        if ("000000".equals(leaveRecordBean.getResultCode())) {
                            // postValue is used because LiveData accepts it from any thread,
                            // unlike setValue.
                            leaveRecordDetailViewModel.postValue(leaveRecordBean.getData());

                        } else {
                            getErrorInfo().postValue(new BusinessException(leaveRecordBean.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures take the same error path as server errors, carrying the
                        // exception message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }


                    @Override
                    public void onFinish() {
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }
                });
    }
}
