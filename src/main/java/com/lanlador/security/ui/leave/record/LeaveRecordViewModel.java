/*
 * Loads one page of a student's leave records over HTTP and hands the result to the screen through
 * LiveData. getLeaveRecordData creates the LiveData lazily and must be called before
 * refreshLeaveRecordData, whose callback posts into it. A progress dialog is shown for each
 * request and dismissed in onFinish. Parsed data goes to leaveRecordData, and a server-side
 * failure or a network failure goes to the inherited errorInfo as a BusinessException.
 */
package com.lanlador.security.ui.leave.record;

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
import com.lanlador.security.dao.leave.LeaveRecordBean;

import java.io.IOException;

public class LeaveRecordViewModel extends StatusViewModel {

    private static final String TAG = "LeaveRecordViewModel";

    private MutableLiveData<LeaveRecordBean.DataDao> leaveRecordData;
    /**
     * Created lazily by whichever public method runs first, and kept for the whole life of the
     * ViewModel.
     */
    private DialogUtils dialogUtils;

    public MutableLiveData<LeaveRecordBean.DataDao> getLeaveRecordData() {
        if (dialogUtils == null) dialogUtils = new DialogUtils();
        if (leaveRecordData == null) {
            leaveRecordData = new MutableLiveData<>();
        }
        return leaveRecordData;
    }


    /**
     * Sends a GET request with the user's bearer token and with studentUserId, page and limit as
     * parameters; the request is bound to the activity passed in.
     */
    public void refreshLeaveRecordData(Activity activity,
                                       String studentUserId,
                                       int page,
                                       int limit) {
        if (dialogUtils == null) dialogUtils = new DialogUtils();

        dialogUtils.showProgress(activity,R.string.loading);
        HttpClient
                .build(URLS.STUDENT_LEAVE_RECORD)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId",studentUserId)
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG," leave record data result ="+result);
                        // The body is parsed into a LeaveRecordBean with fastjson; isSuccess()
                        // decides whether its data or its message is delivered.
                        LeaveRecordBean recordBean = JSONObject.parseObject(result,LeaveRecordBean.class);
                        if (recordBean.isSuccess()) {
                            // postValue can be called from any thread; the observer receives the
                            // value on the main thread.
                            leaveRecordData.postValue(recordBean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(recordBean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures take the same path as business errors, so the screen's
                        // single error observer handles both.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long l, long l1, double v) {

                    }

                    @Override
                    public void onFinish() {
                        // onFinish dismisses the progress dialog that refreshLeaveRecordData
                        // showed.
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }
                });
    }
}
