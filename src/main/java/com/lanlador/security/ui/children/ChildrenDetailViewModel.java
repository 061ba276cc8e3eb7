/*
 * Loads a student's detail from the server and publishes it through a lazily created
 * `MutableLiveData`. `fetchChildrenData` sends a GET with the user's bearer token, parses the JSON
 * reply into `ChildrenDetailDataBean`, and posts its data only when the result code matches. The
 * success callback uses the LiveData field directly, so `getChildrenDetail` must be called before
 * a reply arrives. The activity does this in `onCreate` and fetches only in `onResume`.
 */
package com.lanlador.security.ui.children;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.dao.ChildrenDetailDataBean;

import java.io.IOException;

public class ChildrenDetailViewModel extends ViewModel {
    public final static String TAG = "ChildrenDetailViewModel";

    private MutableLiveData<ChildrenDetailData> childrenDetail;

    /**
     * The LiveData is created on first call and the same instance is returned afterwards, so
     * observers attached once keep receiving later posts.
     */
    public MutableLiveData<ChildrenDetailData> getChildrenDetail() {
        if (childrenDetail == null) {
            childrenDetail = new MutableLiveData<>();
        }
        return childrenDetail;
    }

    void fetchChildrenData(Activity context, String studentId) {
        Logger.d(TAG, "children params studentId= " + studentId + "  " + URLS.CHILDREN_BASIC_INFORMATION);
        // The request sends `studentId` and a fixed `fileName` parameter, along with the stored
        // user token as a bearer authorization header.
        HttpClient.build(URLS.CHILDREN_BASIC_INFORMATION)
                .bind(context)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .addParam("fileName", "student_extra_field")
                .get(new IHttpCallback<String>() {

                    @Override
                    public void onProgress(long curLen, long totalLen, double progress) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "children data result= " + result);
                        ChildrenDetailDataBean bean = JSONObject.parseObject(result, ChildrenDetailDataBean.class);
                        // A null bean or any other result code posts nothing, so observers keep
                        // the previous value. `postValue` can be called from any thread and
                        // delivers on the main thread.
                        if (bean != null && "000000".equals(bean.getResultCode())) {
                            childrenDetail.postValue(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

}
