/*
 * Loads a child's health record from the server and exposes it as LiveData, with failures reported
 * through getErrorInfo. The getter creates the LiveData and starts the single fetch on its first
 * call. The GET response is parsed with fastjson, and its data is posted when the result code is
 * "000000".
 */
package com.lanlador.security.ui.children.management;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.ChildrenHealthData;
import com.lanlador.security.dao.ChildrenHealthDataBean;

import java.io.IOException;

public class ChildrenHealthManagementViewModel extends StatusViewModel {
    private String TAG = "ChildrenHealthManagementViewModel";
    private MutableLiveData<ChildrenHealthData> childrenHealthData;
    /**
     * Later calls return the existing LiveData without fetching again, even with a different
     * userId, so one ViewModel instance serves one child. studentName is passed through, but the
     * request uses only userId.
     */
    public MutableLiveData<ChildrenHealthData> getChildrenHealthData(Activity activity, String userId, String studentName){
        if(childrenHealthData == null) {
            childrenHealthData = new MutableLiveData<>();
            fetchChildrenHealthData(activity, userId, studentName);
        }
        return childrenHealthData;
    }

    private void fetchChildrenHealthData(Activity activity, String userId, String studentName) {
        Logger.d(TAG, " userId ="+ userId);
        HttpClient.build(URLS.CHILDREN_HEALTH_INFORMATION)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", userId)
                .addParam("fileName", "student_extra_field")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long read, long count, double percent) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        ChildrenHealthDataBean healthDataBean = JSONObject.parseObject(result, ChildrenHealthDataBean.class);
                        Logger.d(TAG, " ChildrenHealthData  result ="+result);
                        // Any other code posts a BusinessException with the server's message
                        // instead of data, so observers of the record receive nothing for that
                        // attempt.
                        if ("000000".equals(healthDataBean.getResultCode())) {
                            childrenHealthData.postValue(healthDataBean.getData());
                        } else {
                            getErrorInfo().postValue(new BusinessException(healthDataBean.getMessage()));
                        }
                    }
                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures also go to the error LiveData, with the exception
                        // message as the text.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));

                    }
                    @Override
                    public void onFinish() {

                    }
                });
    }

}
