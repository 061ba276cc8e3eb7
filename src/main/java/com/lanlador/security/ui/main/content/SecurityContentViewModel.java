package com.lanlador.security.ui.main.content;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dao.SchoolDoorBean;
import com.common.helper.UserHelper;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;

import java.io.IOException;
import java.util.List;

/**
 * Loads the parent's children and the schools of a child for the safety home tab. Failures go to
 * getErrorInfo().
 */
public class SecurityContentViewModel extends StatusViewModel {
    private static final String TAG = "SecurityContentViewModel";
    private final MutableLiveData<List<ChildrenData>> userChildren = new MutableLiveData<>();
    private final MutableLiveData<List<SchoolDoorBean.DataBean.RecordsBean>> schoolDoorLiveData = new MutableLiveData<>();

    public LiveData<List<ChildrenData>> getUserChildren() {
        return userChildren;
    }

    public LiveData<List<SchoolDoorBean.DataBean.RecordsBean>> getSchoolDoorLiveData() {
        return schoolDoorLiveData;
    }

    /**
     * GET the children of the parent; the list is posted on success.
     */
    public void fetchUserChildren(String parentId) {
        HttpClient.build(URLS.USER_PARENT_CHILDREN)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("parentId", parentId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "children result=" + result);
                        ChildrenBean bean = JSONObject.parseObject(result, ChildrenBean.class);
                        if ("000000".equals(bean.getResultCode()) && bean.getData() != null) {
                            userChildren.postValue(bean.getData());
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }

    /**
     * GET the schools (organizations) the student belongs to; the records are posted on success.
     */
    public void getSchoolOrgData(String studentUserId) {
        HttpClient.build(URLS.SECURITY_SCHOOL_ORG)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentUserId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "school org result=" + result);
                        SchoolDoorBean bean = JSONObject.parseObject(result, SchoolDoorBean.class);
                        if ("000000".equals(bean.getResultCode()) && bean.getData() != null && bean.getData().getRecords() != null) {
                            schoolDoorLiveData.postValue(bean.getData().getRecords());
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
