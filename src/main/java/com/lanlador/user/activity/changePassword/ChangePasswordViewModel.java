/*
 * Sends the logged-in user's current and new password to the server with their bearer token. The
 * reply goes to one of two LiveData: the new password on success, or an error from StatusViewModel
 * on a business failure or a network failure. The screen observes both before calling
 * changePassword.
 */
package com.lanlador.user.activity.changePassword;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.IOException;

public class ChangePasswordViewModel extends StatusViewModel {
    private static final String TAG = "ChangePasswordViewModel";
    /**
     * Written with postValue, which works from any thread, and read through getChangeLiveData.
     */
    private final MutableLiveData<String> changeLiveData = new MutableLiveData<>();

    /**
     * The new password, once the server has accepted it.
     */
    public LiveData<String> getChangeLiveData() {
        return changeLiveData;
    }

    /**
     * POST the current and the new password for the logged-in user ("000000" = changed).
     */
    void changePassword(Activity activity, String oldPassword, final String newPassword) {
        HttpClient.build(URLS.USER_PASSWORD_CHANGE)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("oldPassword", oldPassword)
                .addParam("newPassword", newPassword)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "result=" + result);
                        // A missing result code counts as a failure too: "000000".equals(null) is
                        // false, so the error branch runs.
                        BaseResponse response = JSONObject.parseObject(result, BaseResponse.class);
                        if ("000000".equals(response.getResultCode())) {
                            // The value posted is the newPassword argument captured by the
                            // callback, not anything in the reply.
                            changeLiveData.postValue(newPassword);
                        } else {
                            getErrorInfo().postValue(new BusinessException(response.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures are wrapped in the same BusinessException type as
                        // server refusals, so the observer handles both one way.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
