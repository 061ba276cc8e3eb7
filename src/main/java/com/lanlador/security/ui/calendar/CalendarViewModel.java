/*
 * Loads the school calendar for one student and publishes it to observers. getSchoolCalendarData
 * sends an authenticated GET carrying the student ID. A successful body is parsed into
 * SchoolCalendarBean and its data list goes to the list LiveData. A business failure or a network
 * error goes to the inherited error LiveData as a BusinessException. Both paths use postValue,
 * which may be called off the main thread.
 */
package com.lanlador.security.ui.calendar;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.SchoolCalendarBean;

import java.io.IOException;
import java.util.List;

public class CalendarViewModel extends StatusViewModel {
    private static final String TAG = "CalendarViewModel";
    private MutableLiveData<List<SchoolCalendarBean.DataDao>> listMutableLiveData;

    /**
     * Created lazily on the first call, with the same instance returned afterwards, so observers
     * and the success path share it.
     */
    public MutableLiveData<List<SchoolCalendarBean.DataDao>> getListMutableLiveData() {
        if (listMutableLiveData == null) {
            listMutableLiveData = new MutableLiveData<>();
        }
        return listMutableLiveData;
    }

    public void getSchoolCalendarData(String studentId) {

        // The bearer token is read from UserHelper at call time, so it reflects the current login.
        HttpClient.build(URLS.SCHOOL_CALENDAR).setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " SchoolCalendar result=" + result);
                        SchoolCalendarBean calendarBean = JSONObject.parseObject(result, SchoolCalendarBean.class);
                        // When isSuccess is false, the bean's message is sent as the error instead
                        // of any data.
                        if (calendarBean.isSuccess()) {
                            Logger.d(TAG, " SchoolCalendar success=" + result);
                            // Writes to the field directly, so getListMutableLiveData must have
                            // been called before a response arrives.
                            listMutableLiveData.postValue(calendarBean.data);
                        } else {
                            Logger.d(TAG, " SchoolCalendar fail=" + result);
                            getErrorInfo().postValue(new BusinessException(calendarBean.message));
                        }
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures carry the IOException's message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
