/*
 * Loads a student's recipe records from the server and publishes them through LiveData for the
 * activity. getTodayRecipe sends an authorized GET with paging and sort parameters, parses the
 * JSON body into SecurityFoodBean, and posts either the records list or a BusinessException to the
 * error LiveData from the base class. onSuccess writes to todayRecipeLiveData directly, so
 * getTodayRecipeLiveData must be called once before a response arrives, as the activity does in
 * onCreate.
 */
package com.lanlador.zkzx.center.ui.safeCampus.today_recipe;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.bean.food.SecurityFoodBean;

import java.io.IOException;
import java.util.List;

public class TodayRecipeViewModel extends StatusViewModel {
    private MutableLiveData<List<SecurityFoodBean.DataDao.RecordsDao>> todayRecipeLiveData;
    /**
     * Created on first access and then reused, so every observer shares one LiveData.
     */
    public MutableLiveData<List<SecurityFoodBean.DataDao.RecordsDao>> getTodayRecipeLiveData() {
        if (todayRecipeLiveData == null) {
            todayRecipeLiveData = new MutableLiveData<>();
        }
        return todayRecipeLiveData;
    }
    private final static String TAG = "TodayRecipeViewModel";
    /**
     * Shared by every instance and read again before each request, so a token saved later is
     * picked up.
     */
    private static String token = SharedPreferencesUtils.getString("user_token", null);
    public void getTodayRecipe(String studentId, int page, int limit) {
        token = SharedPreferencesUtils.getString("user_token", null);
        Logger.e(TAG, "token present ==" + (token != null));
        // Asks for records ordered by createdDt with isAsc false, and page and limit are sent as
        // strings, so page 1 and limit 100 become "1" and "100".
        HttpClient.build(URLS.SECURITY_FOOD_STUDENT_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentId", studentId)
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " result= " + result);
                        SecurityFoodBean bean = JSONObject.parseObject(result, SecurityFoodBean.class);
                        // A body that is unsuccessful or has no data is posted to the error
                        // observer.
                        if (bean.isSuccess() && bean.data != null) {
                            // postValue can be called from any thread, and only the records list
                            // is published, not the other fields of the response.
                            todayRecipeLiveData.postValue(bean.data.records);
                        } else {
                            getErrorInfo().postValue(new BusinessException("Request failed"));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // A transport failure carries the exception's message into the same error
                        // LiveData, which the activity uses only to stop refreshing.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
