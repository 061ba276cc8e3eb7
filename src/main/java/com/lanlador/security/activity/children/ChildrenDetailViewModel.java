/*
 * Loads a student's detail fields over HTTP and publishes them through a LiveData that the
 * activity observes. getChildrenDetail creates the LiveData lazily, so it must be called before
 * fetchChildrenData, whose success callback posts into that same field.
 */
package com.lanlador.security.activity.children;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.dao.ChildrenDetailDataBean;
import com.common.helper.UserHelper;

import java.io.IOException;

public class ChildrenDetailViewModel extends ViewModel {

    public static final String TAG = "ChildrenDetailViewModel";
    private MutableLiveData<ChildrenDetailData> childrenDetail;

    public MutableLiveData<ChildrenDetailData> getChildrenDetail(){
        if (childrenDetail == null){
            childrenDetail = new MutableLiveData<>();
        }
        return childrenDetail;
    }

    void fetchChildrenData(Activity activity, String studentId) {
        Logger.d(TAG,"children params studentId= " + studentId + "  "+URLS.CHILDREN_BASIC_INFORMATION);
        // The request sends the user's bearer token and asks for student_extra_field along with
        // the student id.
        HttpClient.build(URLS.CHILDREN_BASIC_INFORMATION)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId",studentId)
                .addParam("fileName","student_extra_field")
                .get(new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG,"children data result= " + result);
                        ChildrenDetailDataBean childrenDetailDataBean;
                        try {
                            // A parse error ends the callback without posting anything, so
                            // observers keep their previous value.
                            childrenDetailDataBean= JSONObject.parseObject(result,ChildrenDetailDataBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Only result code "000000" counts as success; any other code, or a null
                        // parse result, is dropped silently. postValue lets the value be set from
                        // whatever thread runs the callback.
                        if(childrenDetailDataBean != null && "000000".equals(childrenDetailDataBean.getResultCode())){
                            childrenDetail.postValue(childrenDetailDataBean.getData());
                        }
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures are only printed, and nothing is posted.
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
