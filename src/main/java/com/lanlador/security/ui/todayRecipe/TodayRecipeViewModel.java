/*
 * Fetches a student's recipe records over HTTP and publishes them as LiveData. getTodayRecipe
 * sends a GET with a bearer token from UserHelper plus paging and sort parameters. The callback
 * parses the JSON body into SecurityFoodBean and posts either the records or a BusinessException
 * to the error LiveData inherited from StatusViewModel. getTodayRecipeLiveData must be called
 * before a response arrives, because the success path posts to the field directly.
 */
package com.lanlador.security.ui.todayRecipe;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.recommend.SecurityFoodBean;

import java.io.IOException;
import java.util.List;

public class TodayRecipeViewModel extends StatusViewModel {

    private static final String TAG = "TodayRecipeViewModel";
    /**
     * Created lazily by its getter and null until then.
     */
    private MutableLiveData<List<SecurityFoodBean.DataDao.RecordsDao>> todayRecipeLiveData;

    public MutableLiveData<List<SecurityFoodBean.DataDao.RecordsDao>> getTodayRecipeLiveData() {
        if (todayRecipeLiveData == null) {
            todayRecipeLiveData = new MutableLiveData<>();
        }
        return todayRecipeLiveData;
    }

    /**
     * page and limit are sent as strings, so page 1 and limit 100 become "1" and "100"; isAsc
     * "false" asks for descending order by createdDt.
     */
    public void getTodayRecipe(String studentId, int page, int limit) {
        HttpClient
                .build(URLS.SECURITY_FOOD_STUDENT_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " result= " + result);
                        // fastjson maps the JSON fields onto SecurityFoodBean by name.
                        SecurityFoodBean foodBean = JSONObject.parseObject(result, SecurityFoodBean.class);
                        // If isSuccess is false or data is null, an error is posted instead of
                        // records.
                        if (foodBean.isSuccess() && foodBean.data != null) {
                            // postValue is used because the callback may run off the main thread;
                            // observers still receive the list on the main thread.
                            todayRecipeLiveData.postValue(foodBean.data.records);
                        } else {
                            getErrorInfo().postValue(new BusinessException("Failed to load recipe records"));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Transport failures also reach getErrorInfo.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    // Progress and finish events are ignored, so observers hear the outcome only
                    // through onSuccess or onFailure.
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
