/*
 * Runs the safety tab's GET requests and hands each parsed result to its own LiveData: the
 * parent's children, a student's school records, and a child's health state, step counts and the
 * school's student locations. Every request carries the stored bearer token. Every failure,
 * whether an I/O error or an answer whose code is not the success value, becomes a
 * BusinessException on the shared getErrorInfo(). Results are published with postValue, which may
 * be called from any thread. The children and school calls treat resultCode "000000" as success;
 * the health, step and location calls treat a numeric code of 0 as success.
 */
package com.lanlador.security.ui.main.content;

import android.app.Activity;

import androidx.fragment.app.Fragment;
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
import com.lanlador.security.dao.authorize.AuthorizeChildHealthStatusBean;
import com.lanlador.security.dao.authorize.AuthorizeChildrenLocationBean;
import com.lanlador.security.dao.authorize.AuthorizeChildrenStepBean;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;

import java.io.IOException;
import java.util.List;

/**
 * Loads the parent's children and the schools of a child for the safety home tab. Failures go to
 * getErrorInfo().
 */
public class SecurityContentViewModel extends StatusViewModel {
    /**
     * Log tag for the raw response bodies printed on success.
     */
    private static final String TAG = "SecurityContentViewModel";
    /**
     * Exposed only as LiveData through getUserChildren, so only this class publishes into it.
     */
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
        // The body is taken as a raw String and parsed here with fastjson, so the same text can
        // also be saved unparsed in UserHelper.
        HttpClient.build(URLS.USER_PARENT_CHILDREN)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("parentId", parentId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "children result=" + result);
                        ChildrenBean bean = JSONObject.parseObject(result, ChildrenBean.class);
                        // Success needs both the "000000" code and a non-null data list; a success
                        // code with null data goes to the error branch with the bean's message.
                        if ("000000".equals(bean.getResultCode()) && bean.getData() != null) {
                            // Stored for the dynamics, which ask for each child's feeds.
                            UserHelper.getInstance().setUserChildrenData(result);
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
        // Same request shape as fetchUserChildren but keyed by studentUserId; only the records
        // list inside data is published.
        HttpClient.build(URLS.SECURITY_SCHOOL_ORG)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentUserId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "school org result=" + result);
                        SchoolDoorBean bean = JSONObject.parseObject(result, SchoolDoorBean.class);
                        // Each level, data and then records, is null-checked, so a success code
                        // with a missing records list is reported as an error.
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

    /**
     * Latest health, step and location results; each is replaced by the next successful call and
     * left as it was when a call fails.
     */
    private final MutableLiveData<AuthorizeChildHealthStatusBean.DataDao> childHealthLiveData = new MutableLiveData<>();
    private final MutableLiveData<AuthorizeChildrenStepBean.DataDao> childrenStepLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<AuthorizeChildrenLocationBean.DataDao>> locationLiveData = new MutableLiveData<>();

    /**
     * Unlike getUserChildren, these three getters return the MutableLiveData type itself.
     */
    public MutableLiveData<AuthorizeChildHealthStatusBean.DataDao> getChildHealthMutableLiveData() {
        return childHealthLiveData;
    }

    public MutableLiveData<AuthorizeChildrenStepBean.DataDao> getChildrenStepMutableLiveData() {
        return childrenStepLiveData;
    }

    public MutableLiveData<List<AuthorizeChildrenLocationBean.DataDao>> getLocationMutableLiveData() {
        return locationLiveData;
    }

    /**
     * GET the child's health state (heart rate, temperature, ...) for the period ("today"); the
     * device answers with code 0 on success.
     */
    public void getChildrenHealthState(Fragment owner, String scenarioId, String schoolId, String studentId, String period) {
        // The request is bound to the given fragment via bind(owner); the school id goes out under
        // the parameter name SCHOOL_ID, unlike the camelCase names beside it.
        HttpClient.build(URLS.CHILDREN_HEALTH_STATE)
                .bind(owner)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("scenarioId", scenarioId)
                .addParam("SCHOOL_ID", schoolId)
                .addParam("studentId", studentId)
                .addParam("period", period)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        AuthorizeChildHealthStatusBean bean = JSONObject.parseObject(result, AuthorizeChildHealthStatusBean.class);
                        // bean is null-checked because fastjson returns null for an empty body; in
                        // that case the error carries a null message.
                        if (bean != null && bean.code == 0) {
                            childHealthLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean == null ? null : bean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }

    /**
     * GET the child's step counts of the day (date "" means today).
     */
    public void getChildrenStepNumber(Activity activity, String date, String scenarioId, String schoolId, String studentId) {
        // Bound to an Activity rather than a Fragment, unlike the health and location calls; date
        // is sent as given, even when it is empty.
        HttpClient.build(URLS.CHILDREN_STEP_NUMBER)
                .bind(activity)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("date", date)
                .addParam("scenarioId", scenarioId)
                .addParam("SCHOOL_ID", schoolId)
                .addParam("studentId", studentId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        AuthorizeChildrenStepBean bean = JSONObject.parseObject(result, AuthorizeChildrenStepBean.class);
                        if (bean != null && bean.code == 0) {
                            childrenStepLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean == null ? null : bean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }

    /**
     * GET the latest locations of the school's students.
     */
    public void getChildrenLocation(Fragment owner, String scenarioId, String schoolId) {
        // Takes no student id: the answer covers the whole school and scenario and is published as
        // one list.
        HttpClient.build(URLS.CHILDREN_LOCATION)
                .bind(owner)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("scenarioId", scenarioId)
                .addParam("SCHOOL_ID", schoolId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        AuthorizeChildrenLocationBean bean = JSONObject.parseObject(result, AuthorizeChildrenLocationBean.class);
                        if (bean != null && bean.code == 0) {
                            locationLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean == null ? null : bean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
