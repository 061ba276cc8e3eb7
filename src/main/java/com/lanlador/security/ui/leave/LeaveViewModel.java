/*
 * Loads the list of leave types once per ViewModel and exposes it as LiveData. A successful
 * response posts the list. A non-success result code or a transport failure instead posts a
 * BusinessException to the error LiveData inherited from StatusViewModel, which the activity shows
 * as a toast.
 */
package com.lanlador.security.ui.leave;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.leave.LeaveTypeBean;
import com.lanlador.security.dao.leave.LeaveTypeData;

import java.io.IOException;
import java.util.List;

public class LeaveViewModel extends StatusViewModel {
    public final static String TAG = "LeaveViewModel";
    private MutableLiveData<List<LeaveTypeData>> leaveTypeData;

    /**
     * The request starts only when the holder is first created. Later calls, for example after a
     * rotation, return the cached LiveData, and the activity they pass is not used.
     */
    public MutableLiveData<List<LeaveTypeData>> getLeaveTypeData(Activity activity) {
        if (leaveTypeData == null) {
            leaveTypeData = new MutableLiveData<>();
            fetchLeaveTypeData(activity);
        }
        return leaveTypeData;
    }

    private void fetchLeaveTypeData(Activity activity) {
        HttpClient.build(URLS.LEAVE_STUDENT_TYPE)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("token", UserHelper.getInstance().getUserToken())
                .get(new IHttpCallback<LeaveTypeBean>() {
                    @Override
                    public void onSuccess(LeaveTypeBean result) {
                        Logger.e(TAG, " leave data result = " + result);
                        // Only the result code "000000" counts as success. Any other code turns
                        // the server message into a BusinessException for getErrorInfo observers.
                        if ("000000".equals(result.getResultCode())) {
                            leaveTypeData.postValue(result.getData());
                        } else {
                            getErrorInfo().postValue(new BusinessException(result.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        // The transport failure's message is wrapped in a BusinessException, so
                        // observers get a single error type for both kinds of failure.
                        getErrorInfo().postValue(new BusinessException(exception.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long total, long so_far, double progress) {

                    }
                });

    }
}
