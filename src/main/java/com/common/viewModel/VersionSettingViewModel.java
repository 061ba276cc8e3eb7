/*
 * Fetches the version record for an app id. On success it publishes the record's data block
 * through a lazily created LiveData, and otherwise it posts a BusinessException on the inherited
 * error LiveData. getVersionMutableLiveData must have run before a reply arrives, because the
 * callback posts to the field directly.
 */
package com.common.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dao.UpdateAppBean;

import java.io.IOException;

public class VersionSettingViewModel extends StatusViewModel {

    private String TAG = "VersionSettingViewModel";
    /**
     * Receives only the data block of a successful version reply, never the outer response.
     */
    private MutableLiveData<UpdateAppBean.DataBean>versionMutableLiveData;



    public MutableLiveData<UpdateAppBean.DataBean> getVersionMutableLiveData() {
        if(versionMutableLiveData == null) {
            versionMutableLiveData = new MutableLiveData<>();
        }
        return versionMutableLiveData;
    }
    public void getVersionInformation(String appID) {
        Logger.d(TAG,"appID="+appID);
        // A GET with a fixed Basic Authorization header and a JSON content type, with the app id
        // added as the appId parameter.
        HttpClient.build(URLS.USER_VERSION_INFORMATION).addHeader("Authorization", "Basic cGlnOnBpZw==")
              .setHeader("Content-Type", "application/json")
                .addParam("appId",appID)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long bytesReaded, long contentLength, double percent) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, "VersionInformation result =" + result);
                        UpdateAppBean baseResponse = JSONObject.parseObject(result,UpdateAppBean.class);
                        // Success is judged by the flag inherited from BaseDao. If the reply has
                        // no data block, null is posted, so observers must handle null.
                        if (baseResponse.isSuccess()){
                            versionMutableLiveData.postValue(baseResponse.data);
                        }else {
                            //返回错误信息
                            getErrorInfo().postValue(new BusinessException(baseResponse.message));
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                         // Uses postValue, which LiveData allows from any thread, so this callback
                         // needn't run on the main thread.
                         getErrorInfo().postValue(new BusinessException(e.getMessage()));

                    }

                    @Override
                    public void onFinish() {


                    }

                });
    }


}
