/*
 * Fetches a relation text from the server and publishes it through LiveData for an observing
 * screen. getRelationLiveData must be called before getRelationOldAndYoungData, because the
 * success callback posts to the field directly rather than through the getter. Network failures go
 * to the error LiveData inherited from StatusViewModel instead.
 */
package com.lanlador.zkzx.center.ui.main;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.IOException;

public class CenterCommonViewModel extends StatusViewModel {
  private static final String TAG = "CenterCommonViewModel";
  private MutableLiveData<String> relationLiveData;

  /**
   * Creates the LiveData on first access and returns the same instance afterwards, so every
   * observer shares one stream.
   */
  public MutableLiveData<String> getRelationLiveData() {
    if (relationLiveData == null) {
      relationLiveData = new MutableLiveData<>();
    }
    return relationLiveData;
  }

  /**
   * Appends extraUrl to the base relation URL and sends a GET request carrying the stored user
   * token as a Bearer Authorization header.
   */
  public void getRelationOldAndYoungData(String extraUrl) {
    Logger.d(TAG, "url:" + URLS.OLD_YOUNG_RELATION + extraUrl);
    HttpClient.build(URLS.OLD_YOUNG_RELATION + extraUrl)
        .setHeader("Content-Type", "application/json")
        .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
        .get(new IHttpCallback<String>() {
          @Override
          public void onSuccess(String s) {
            Logger.d(TAG, "result:" + s);
            BaseResponse response =JSONObject.parseObject(s, BaseResponse.class);
            // Only result code "000000" posts the data, cast to String; any other code is dropped
            // without touching the error LiveData.
            if ("000000".equals(response.getResultCode())){
              relationLiveData.postValue((String) response.getData());
            }
          }

          @Override
          public void onFailure(IOException e) {
            Logger.d(TAG, "onFailure:" + e.getMessage());
            e.printStackTrace();
            // postValue is used because the callback may run off the main thread.
            getErrorInfo().postValue(new BusinessException(e.getMessage()));
          }

          @Override
          public void onProgress(long l, long l1, double v) {

          }

          @Override
          public void onFinish() {

          }
        });
  }
}
