/*
 * Fetches a student's attendance timeline with a GET request that carries the user's bearer token,
 * and exposes the parsed result through LiveData that the activity observes. Only responses that
 * report success are posted, and other outcomes leave the LiveData as it was.
 */
package com.lanlador.security.ui.course.record;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.course.AttendanceRecordBean;

import java.io.IOException;

public class AttendanceRecordViewModel extends StatusViewModel {
    private static final String TAG = "AttendanceRecordViewModel";

    private MutableLiveData<AttendanceRecordBean> dataDaoMutableLiveData;

    /**
     * Created lazily on the first call; it must be called before getAttendanceRecordData, whose
     * success callback posts to this field directly.
     */
    public MutableLiveData<AttendanceRecordBean> getDataDaoMutableLiveData() {
        if (dataDaoMutableLiveData == null) {
            dataDaoMutableLiveData = new MutableLiveData<>();
        }
        return dataDaoMutableLiveData;
    }


    /**
     * studentId is sent as studentUserId, and start and end become the calendar begin and end
     * parameters.
     */
    public void getAttendanceRecordData(String studentId, String start, String end) {
        HttpClient.build(URLS.COURSE_ATTENDANCE_RECORD).setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("timelineTypeCodes", "A,C,K")
                .addParam("studentUserId", studentId)
                .addParam("calendarBeginDt", start)
                .addParam("calendarEndDt", end)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " attendance record result =" + result);
                        AttendanceRecordBean dataDao = JSONObject.parseObject(result, AttendanceRecordBean.class);
                        if (dataDao.isSuccess()) {
                            // postValue may be called from any thread and delivers on the main
                            // thread; if several posts arrive before delivery, observers see only
                            // the last.
                            dataDaoMutableLiveData.postValue(dataDao);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
