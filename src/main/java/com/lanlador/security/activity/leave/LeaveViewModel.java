/*
 * Loads the list of leave types from the server and exposes it as LiveData. The first
 * getLeaveTypeData call creates the LiveData and starts one GET request with the user's token.
 * Later calls return the same object without a new request. A response whose result code is
 * "000000" posts its data list. Any other code, or a network failure, posts a BusinessException on
 * the inherited error LiveData instead.
 */
package com.lanlador.security.activity.leave;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.security.dao.leave.LeaveTypeBean;
import com.lanlador.security.dao.leave.LeaveTypeData;
import com.common.helper.UserHelper;

import java.io.IOException;
import java.util.List;

public class LeaveViewModel extends StatusViewModel {

    public static final String TAG = "LeaveViewModel";

    /**
     * Null until the first getLeaveTypeData call; its being non-null marks that the request has
     * already been made.
     */
    private MutableLiveData<List<LeaveTypeData>> leaveTypeData;


    public MutableLiveData<List<LeaveTypeData>> getLeaveTypeData(Activity activity) {
        if (leaveTypeData == null) {
            leaveTypeData = new MutableLiveData<>();
            fetchLeaveTypeData(activity);
        }
        return leaveTypeData;
    }

    private void fetchLeaveTypeData(Activity activity) {
        // The request is bound to the activity passed in, and the token header is read at call
        // time from the user helper.
        HttpClient.build(URLS.LEAVE_STUDENT_TYPE)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("token", UserHelper.getInstance().getUserToken())
                .get(new IHttpCallback<LeaveTypeBean>() {
                    @Override
                    public void onSuccess(LeaveTypeBean leaveTypeBean) {
                        Logger.e(TAG, " leave data result = " + leaveTypeBean);
                        // Only this exact result code counts as success; the server's message
                        // becomes the error text otherwise.
                        if ("000000".equals(leaveTypeBean.getResultCode())) {
                            // postValue is used because it may be called from any thread.
                            LeaveViewModel.this.leaveTypeData.postValue(leaveTypeBean.getData());
                        } else {
                            LeaveViewModel.this.getErrorInfo()
                                    .postValue(new BusinessException(leaveTypeBean.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LeaveViewModel.this.getErrorInfo()
                                .postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long progress, long max, double speed) {

                    }
                });
    }
}
