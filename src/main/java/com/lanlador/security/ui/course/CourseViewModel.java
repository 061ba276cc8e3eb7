/*
 * Fetches one student's schedule for a given date and hands it to the screen through LiveData.
 * getCourseLiveData creates the LiveData lazily. getSameDayWorkAndRest then sends a GET with a
 * bearer token from UserHelper and posts the parsed list on success. For that reason the getter
 * must be called first, or the success path dereferences a null field. Parse failures,
 * unsuccessful answers and network errors all reach getErrorInfo() as a BusinessException.
 */
package com.lanlador.security.ui.course;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.course.WorkAndRestBean;

import java.io.IOException;
import java.util.List;

public class CourseViewModel extends StatusViewModel {
    private static final String TAG = "CourseViewModel";

    private MutableLiveData<List<WorkAndRestBean.DataDao>> courseLiveData;

    public MutableLiveData<List<WorkAndRestBean.DataDao>> getCourseLiveData(Activity activity) {
        // Repeated calls return the same instance, so every observer shares one stream.
        if (courseLiveData == null) {
            courseLiveData = new MutableLiveData<>();
        }
        return courseLiveData;
    }

    //获取学生当天课程信息
    void getSameDayWorkAndRest(String id, String date) {
        Logger.d(TAG, " studentUserId=" + id + "calendarDt=" + date);

        HttpClient.build(URLS.COURSE_REST_SCHEDULE)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", id)
                .addParam("date", date)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, double progress) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, " SameDayCourse result =" + s);
                        // The body is parsed twice. First it becomes a generic JSONObject so
                        // JsonUtil can check success and data; then it is parsed into
                        // WorkAndRestBean, whose own isSuccess flag is checked again.
                        JSONObject result;
                        try {
                            result = JSON.parseObject(s);
                        } catch (Exception e) {
                            // postValue delivers the error to observers on the main thread,
                            // whatever thread this callback runs on.
                            getErrorInfo().postValue(new BusinessException(e.getMessage()));
                            return;
                        }

                        if (JsonUtil.isSuccessful(result) && JsonUtil.hasData(result)) {
                            try {
                                WorkAndRestBean courseBean = JSONObject.parseObject(s, WorkAndRestBean.class);
                                if (courseBean.isSuccess()) {
                                    // Only this path delivers data. An answer that fails the
                                    // success or data check produces an error, not an empty list.
                                    courseLiveData.postValue(courseBean.data);
                                } else {
                                    getErrorInfo().setValue(new BusinessException(courseBean.message));
                                }
                            } catch (Exception e) {
                                getErrorInfo().postValue(new BusinessException(e.getMessage()));
                            }

                        } else {
                            getErrorInfo().setValue(new BusinessException(JsonUtil.getMessage(result)));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Every IOException becomes the same fixed message, so the cause is not
                        // passed on to observers.
                        getErrorInfo().postValue(new BusinessException("网络访问异常!"));
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
