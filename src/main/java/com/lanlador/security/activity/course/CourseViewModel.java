/*
 * Loads timetable items over HTTP, either for one student or for a grade and school, and posts the
 * list to one shared LiveData. getCourseLiveData must be called first, because it stores the
 * Activity used for the progress dialog and creates the LiveData that the success callbacks post
 * to. Each request shows a progress dialog that onFinish dismisses. A response is checked twice,
 * first as raw JSON through JsonUtil and then through the typed bean's success flag. Each failure
 * path becomes a BusinessException on the inherited error LiveData.
 */
package com.lanlador.security.activity.course;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.lanlador.security.dao.course.WorkAndRestBean;
import com.common.helper.UserHelper;

import java.io.IOException;
import java.util.List;

public class CourseViewModel extends StatusViewModel {
    private static final String TAG = "CourseViewModel";
    private MutableLiveData<List<WorkAndRestBean.DataDao>> courseLiveData;
    /**
     * Replaced by the Activity passed on each getCourseLiveData call, and used only as the host
     * for the progress dialog.
     */
    private Activity activity;
    private DialogUtils dialogUtils;

    public MutableLiveData<List<WorkAndRestBean.DataDao>> getCourseLiveData(Activity activity) {
        this.activity =activity;
        if (courseLiveData == null) {
            courseLiveData = new MutableLiveData<>();
        }
        return courseLiveData;
    }

    void getSameDayCourseData(String studentId) {
        // Created lazily and shared by both requests, so onFinish dismisses the same instance that
        // showed the progress dialog.
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showProgress(activity);
        HttpClient.build(URLS.COURSE_SAME_DAY)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " student course result =" + result);
                        // The body is first read as a generic object so status and data can be
                        // checked before the typed parse.
                        JSONObject responseObject = JSON.parseObject(result);
                        // Both a success status and a data field are required. If either is
                        // missing, the server's message is reported instead.
                        if (JsonUtil.isSuccessful(responseObject) && JsonUtil.hasData(responseObject)) {
                            try {
                                WorkAndRestBean courseRecordBean = JSONObject.parseObject(result, WorkAndRestBean.class);
                                if (courseRecordBean.isSuccess()) {
                                    // postValue may be called from any thread. setValue in the
                                    // error branches may only be called on the main thread.
                                    courseLiveData.postValue(courseRecordBean.data);
                                } else {
                                    getErrorInfo().setValue(new BusinessException(courseRecordBean.message));
                                }
                            } catch (Exception e) {
                                getErrorInfo().setValue(new BusinessException(e.getMessage()));
                            }
                        } else {
                            getErrorInfo().setValue(new BusinessException(JsonUtil.getMessage(responseObject)));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // IO failures are reported with a fixed message, and the exception's own
                        // text is dropped.
                        getErrorInfo().postValue(new BusinessException("网络访问失败!"));
                    }

                    @Override
                    public void onFinish() {
                        // The dialog shown before the request is dismissed only here.
                        dialogUtils.dismissProgress();
                    }
                });
    }

    /**
     * Follows the same flow as getSameDayCourseData but sends gradeId and schoolId. The activity's
     * first load and its empty-view retry both use this request.
     */
    void getSameDayWorkAndRest(String gradeId, String schoolId) {
        Logger.d(TAG, " gradeId=" + gradeId + "schoolId=" + schoolId);
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        dialogUtils.showProgress(activity);
        HttpClient.build(URLS.COURSE_REST_SCHEDULE)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("gradeId", gradeId)
                .addParam("schoolId", schoolId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " SameDayCourse result =" + result);
                        JSONObject responseObject = JSON.parseObject(result);
                        if (JsonUtil.isSuccessful(responseObject) && JsonUtil.hasData(responseObject)) {
                            try {
                                WorkAndRestBean courseRecordBean = JSONObject.parseObject(result, WorkAndRestBean.class);
                                if (courseRecordBean.isSuccess()) {
                                    courseLiveData.postValue(courseRecordBean.data);
                                } else {
                                    getErrorInfo().setValue(new BusinessException(courseRecordBean.message));
                                }
                            } catch (Exception e) {
                                getErrorInfo().postValue(new BusinessException(e.getMessage()));
                            }
                        } else {
                            getErrorInfo().setValue(new BusinessException(JsonUtil.getMessage(responseObject)));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // The text differs from the per-student request, so the two requests can
                        // be told apart in their toasts.
                        getErrorInfo().postValue(new BusinessException("网络访问异常!"));
                    }

                    @Override
                    public void onFinish() {
                        dialogUtils.dismissProgress();
                    }
                });
    }
}
