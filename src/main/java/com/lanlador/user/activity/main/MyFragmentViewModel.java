/*
 * Fetches the children bound to a parent id and posts the whole parsed reply for the parent's page
 * to observe. The same view model carries two outcomes. The reply goes to the children LiveData
 * when its result code is "000000". A server refusal or a network failure goes to the error
 * LiveData from StatusViewModel.
 */
package com.lanlador.user.activity.main;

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
import com.common.helper.UserHelper;
import com.lanlador.user.dao.ChildrenBean;

import java.io.IOException;

/**
 * Loads the children bound to a parent for the parent's "mine" page.
 */
public class MyFragmentViewModel extends StatusViewModel {
    private static final String TAG = "MyFragmentViewModel";
    /**
     * Holds the whole reply, code and message included, not just the list of children.
     */
    private final MutableLiveData<ChildrenBean> userChildrenLiveData = new MutableLiveData<>();

    public LiveData<ChildrenBean> getUserChildrenLiveData() {
        return userChildrenLiveData;
    }

    /**
     * GET the parent's children; a success reply is posted whole, a failure goes to the error
     * LiveData. Nothing is delivered once {@code owner} is destroyed.
     */
    public void fetchUserChildren(Fragment owner, String parentId) {
        HttpClient.build(URLS.USER_PARENT_CHILDREN)
                .bind(owner)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("parentId", parentId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "children result=" + result);
                        // The reply is parsed straight into ChildrenBean, which carries the result
                        // code, message and data together.
                        ChildrenBean bean = JSONObject.parseObject(result, ChildrenBean.class);
                        // A missing result code fails this check, so the reply goes to the error
                        // branch.
                        if ("000000".equals(bean.getResultCode())) {
                            userChildrenLiveData.postValue(bean);
                        } else {
                            // The server's message becomes the error text; the children LiveData
                            // keeps its last value.
                            getErrorInfo().postValue(new BusinessException(bean.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure is wrapped like a server refusal, so one error
                        // observer handles both.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
