/*
 * Loads one leave record by id with an authorised HTTP GET and publishes it through a
 * MutableLiveData, with errors going to the inherited getErrorInfo. The holder is created and the
 * request sent only on the first getter call. Later calls return the same holder and ignore their
 * arguments. A progress dialog is shown before the request and dismissed in onFinish after either
 * outcome.
 */
package com.lanlador.security.activity.leave.details;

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
import com.lanlador.security.dao.leave.LeaveRecordDetailBean;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;
import com.common.helper.UserHelper;

import java.io.IOException;

public class LeaveRecordDetailViewModel extends StatusViewModel {

    private static final String TAG="LeaveRecordDetailViewModel";

    private MutableLiveData<LeaveRecordDetailData> leaveRecordDetailViewModel;

    private DialogUtils dialogUtils;

    /**
     * Only the first call's leaveId is used; later calls with another id still get the first
     * record.
     */
    public MutableLiveData<LeaveRecordDetailData> getLeaveRecordDetailViewModel(Activity activity, String leaveId) {
        if (leaveRecordDetailViewModel == null) {
            leaveRecordDetailViewModel = new MutableLiveData<>();
            refreshLeaveRecordDetail(activity,leaveId);
        }
        return leaveRecordDetailViewModel;
    }

    private void refreshLeaveRecordDetail(Activity activity,String leaveId) {
        // The dialog helper is created once and reused across requests.
        if (dialogUtils == null) dialogUtils = new DialogUtils();
        dialogUtils.showProgress(activity,R.string.loading);
       // The request sends a JSON content type and a bearer token from the current user, with
       // leaveId as a query parameter.
       HttpClient.build(URLS.LEAVE_RECORD_DETAIL)
                .bind(activity)
                .setHeader("Content-Type","application/json")
                .setHeader("Authorization","Bearer "+ UserHelper.getInstance().getUserToken())
                .addParam("leaveId",leaveId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG," leave record data result ="+result);
                        // The raw body is parsed into the bean, and a result code of "000000" is
                        // the only one treated as success.
                        LeaveRecordDetailBean leaveRecordDetailBean = JSONObject.parseObject(result,LeaveRecordDetailBean.class);
                        if ("000000".equals(leaveRecordDetailBean.getResultCode())) {
                            // postValue is used because the callback is not assumed to run on the
                            // main thread.
                            leaveRecordDetailViewModel.postValue(leaveRecordDetailBean.getData());
                        }
                        else {
                            // Any other result code becomes a BusinessException that carries the
                            // server's message, which the activity shows as a toast.
                            getErrorInfo().postValue(new BusinessException(leaveRecordDetailBean.getMessage()));
                        }
                    }

                    @Override
                    public void onProgress(long l, long l1, double v) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures take the same error path, using the IOException
                        // message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        // Runs after the success or failure callback, so the dialog is dismissed
                        // either way.
                        if (dialogUtils != null) dialogUtils.dismissProgress();
                    }
                });
    }
}
