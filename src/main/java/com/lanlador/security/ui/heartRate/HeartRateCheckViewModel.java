/*
 * Fetches a student's heart-rate history over HTTP and publishes the parsed records through a
 * lazily created LiveData for a screen to observe. Callers obtain the LiveData with
 * getHeartRateLiveData first and then call getHeartRateRecordData. A response whose code is 0
 * posts its data list. Other codes, parse errors and transport failures post nothing, so observers
 * keep whatever they last received.
 */
package com.lanlador.security.ui.heartRate;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.lanlador.security.dao.heartRate.HeartRateRecordBean;

import java.io.IOException;
import java.util.List;

public class HeartRateCheckViewModel extends StatusViewModel {
    private static final String TAG = "HeartRateCheckViewModel";

    private MutableLiveData<List<HeartRateRecordBean.DataDao>> heartRateLiveData;

    /**
     * The holder is created on the first call and the same instance is returned afterwards, so
     * every observer shares one stream.
     */
    public MutableLiveData<List<HeartRateRecordBean.DataDao>> getHeartRateLiveData() {
        if (heartRateLiveData == null) {
            heartRateLiveData = new MutableLiveData<>();
        }
        return heartRateLiveData;
    }

    /**
     * The four arguments go out as query parameters of a GET request. The body comes back as a raw
     * string and is parsed here rather than by the client.
     */
    public void getHeartRateRecordData(String scenarioId, String schoolId, String studentId, String method) {
        HttpClient.build("https://lvzhouapi.h3c.com/iot/ioteduapp_health_restapi/historyheartratebystudent")
                .addHeader("apikey", "YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addParam("scenarioId", scenarioId)
                .addParam("SCHOOL_ID", schoolId)
                .addParam("studentId", studentId)
                .addParam("method", method)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "heart rate record result= " + result);
                        HeartRateRecordBean bean;
                        try {
                            // An exception thrown while parsing or posting is caught below and
                            // only printed, so the LiveData is left unchanged.
                            bean = JSONObject.parseObject(result, HeartRateRecordBean.class);
                            if (bean.code == 0) {
                                // onSuccess writes to the field directly, so getHeartRateLiveData
                                // must already have been called. postValue hands the list to the
                                // main thread whichever thread runs the callback.
                                heartRateLiveData.postValue(bean.data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long current, long total, double percent) {

                    }
                });
    }
}
