/*
 * Posts a new family member for the logged-in user, with the student ids it is given, to the
 * server. A success posts true to its own LiveData, and any failure posts to the error LiveData
 * inherited from StatusViewModel. FamilyMemberAddActivity observes both before calling
 * addFamilyMember.
 */
package com.lanlador.user.activity.family;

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

public class FamilyMemberAddViewModel extends StatusViewModel {
    private static final String TAG = "FamilyMemberAddViewModel";
    /**
     * Only true is ever posted; failures go to the error LiveData instead.
     */
    private final MutableLiveData<Boolean> addLiveData = new MutableLiveData<>();

    /**
     * Posts true once the server has added the member.
     */
    public LiveData<Boolean> getAddLiveData() {
        return addLiveData;
    }

    /**
     * POST the new member to the user's family (the same address that lists the family).
     */
    void addFamilyMember(Activity activity, String studentIds, String userName, String mobilePhone, String relation) {
        HttpClient.build(URLS.USER_FAMILY_MEMBER)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("studentIds", studentIds)
                .addParam("userName", userName)
                .addParam("mobilePhone", mobilePhone)
                .addParam("relation", relation)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "result=" + result);
                        // Only the result code and message of the reply are read.
                        BaseResponse response = JSONObject.parseObject(result, BaseResponse.class);
                        // A null result code fails this check and goes to the error branch.
                        if ("000000".equals(response.getResultCode())) {
                            // postValue works from the network callback's thread, whichever it is.
                            addLiveData.postValue(true);
                        } else {
                            getErrorInfo().postValue(new BusinessException(response.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // The IOException's message becomes the text the screen shows.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
