/*
 * Loads data for the habit screens over HTTP and publishes it through lazily created LiveData
 * fields. Each request sends a bearer token from shared preferences, parses the JSON reply with
 * fastjson and posts the payload only when the reply reports success. I/O failures become a
 * BusinessException posted to the inherited error LiveData; replies that parse but don't report
 * success post nothing.
 */
package com.lanlador.zkzx.center.ui.habitFormation;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.bean.recommend.HabitFormationBean;

import java.io.IOException;
import java.util.List;

public class HabitIndexViewModel extends StatusViewModel {

  private static final String TAG = "HabitIndexViewModel";

  private MutableLiveData<List<HabitFormationBean.DataDao.RecordsDao>> habitFormationLiveData;
  /**
   * Read once when the view model is built, so a token stored later isn't used by this instance; a
   * missing token makes the header "Bearer null".
   */
  private String token = SharedPreferencesUtils.getString("user_token",null);
  private MutableLiveData<String> relationLiveData;


  public MutableLiveData<String> getRelationLiveData(){
    if(relationLiveData == null){
      relationLiveData = new MutableLiveData<String>();
    }
    return relationLiveData;
  }

  public MutableLiveData<List<HabitFormationBean.DataDao.RecordsDao>> getHabitFormationLiveData(){
    if(habitFormationLiveData == null){
      habitFormationLiveData = new MutableLiveData<List<HabitFormationBean.DataDao.RecordsDao>>();
    }
    return habitFormationLiveData;
  }

  public void getRelationOldAndYoungData(String studentUserId){
    // The student user id is appended straight onto the URL rather than sent as a query parameter.
    HttpClient.build(URLS.OLD_YOUNG_RELATION+studentUserId)
      .setHeader("Content-Type", "application/json")
      .setHeader("Authorization", "Bearer " + token)
      .get(new com.androidkit.net.http.IHttpCallback<String>() {
      @Override
      public void onProgress(long currentLength, long totalLength, double percent) {

      }
      @Override
      public void onSuccess(String success) {
        Logger.d(TAG,"OLD_YOUNG_RELATION result="+success);
        BaseResponse<String> resp = JSONObject.parseObject(success,BaseResponse.class);
        // Only result code 000000 counts as success; any other code posts nothing.
        if ("000000".equals(resp.getResultCode())) {
          relationLiveData.postValue(resp.getData());
        }
      }

      @Override
      public void onFailure(IOException error) {
        error.printStackTrace();
        getErrorInfo().postValue(new BusinessException(error.getMessage()));
      }
      @Override
      public void onFinish() {
      }
    });
  }
    void getHabitFormationData(String studentUserId){
     // Requests page 1 with a limit of 5 available assignments ordered by createdDt with isAsc
     // false, so at most five records, newest first, reach the list.
     HttpClient.build(URLS.HABIT_FORMATION_STUDENT_LIST)
       .setHeader("Content-Type", "application/json")
       .setHeader("Authorization", "Bearer " + token)
       .addParam("studentUserId",studentUserId)
       .addParam("page",String.valueOf(1))
       .addParam("limit",String.valueOf(5))
       .addParam("assignmentStatusCode","available")
       .addParam("orderByField","createdDt")
       .addParam("isAsc","false")
       .get(new IHttpCallback<String>() {
         @Override
         public void onProgress(long currentLength, long totalLength, double percent) {
           //界面可不需要加载进度条
         }

          @Override
          public void onSuccess(String success) {
            Logger.d(TAG,"HABIT_FORMATION result="+success);
            HabitFormationBean result = JSONObject.parseObject(success,HabitFormationBean.class);
            if( result.isSuccess() && result.data != null ){
              // postValue delivers on the main thread whatever thread the callback runs on; the
              // LiveData exists here because the activity calls its getter before requesting.
              habitFormationLiveData.postValue(result.data.records);
            }
          }

          @Override
          public void onFailure(IOException error) {
            error.printStackTrace();
            // Only I/O errors arrive here; the message is wrapped in a BusinessException and
            // posted to getErrorInfo.
            getErrorInfo().postValue(new BusinessException(error.getMessage()));
          }

          @Override
          public void onFinish() {
          }

       });
  }
}
