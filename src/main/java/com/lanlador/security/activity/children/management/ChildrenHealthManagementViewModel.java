/*
 * Loads a child's health fields from the server once and exposes them as LiveData. The first call
 * to getChildrenHealthData creates the LiveData and starts a GET with a bearer token from
 * UserHelper. The response is parsed with fastjson, and its data is posted on success. Any error
 * is posted to the error LiveData inherited from StatusViewModel.
 */
package com.lanlador.security.activity.children.management;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.security.dao.ChildrenHealthData;
import com.lanlador.security.dao.ChildrenHealthDataBean;
import com.common.helper.UserHelper;

import java.io.IOException;

public class ChildrenHealthManagementViewModel extends StatusViewModel {

    private String TAG = "ChildrenHealthManagementViewModel";
    /**
     * A non-null value means a fetch has already been started for this ViewModel.
     */
    private MutableLiveData<ChildrenHealthData> childrenHealthData;

    /**
     * Later calls return the same LiveData without refetching, even with a different userId. The
     * userName is passed on, but the request does not send it.
     */
    public MutableLiveData<ChildrenHealthData> getChildrenHealthData(Activity activity, String userId,String userName) {
        if (childrenHealthData == null) {
            childrenHealthData = new MutableLiveData<>();
            fetchChildrenHealthData(activity, userId,userName);
        }
        return childrenHealthData;
    }

    private void fetchChildrenHealthData(Activity activity, String userId, String userName) {
        Logger.d(TAG, " userId =" + userId);

        HttpClient.build(URLS.CHILDREN_HEALTH_INFORMATION)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", userId)
                .addParam("fileName", "student_extra_field")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw response string is parsed into ChildrenHealthDataBean. Only
                        // resultCode "000000" posts its data; any other code posts the server
                        // message wrapped in a BusinessException.
                        ChildrenHealthDataBean childData = JSONObject.parseObject(result, ChildrenHealthDataBean.class);
                        Logger.d(TAG, " ChildrenHealthData  result =" + result);
                        if ("000000".equals(childData.getResultCode())) {
                            childrenHealthData.postValue(childData.getData());
                        } else {
                            getErrorInfo().postValue(new BusinessException(childData.getMessage()));
                        }
                    }
                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // The I/O error message becomes the error; childrenHealthData receives no
                        // value in this case.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, double progress) {
                    }
                });

    }
}
