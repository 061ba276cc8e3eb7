/*
 * Requests an SMS code with a GET on URLS.VERIFICATION_CODE followed by the phone, and reports the
 * outcome on two LiveData. The Boolean one gets true or false for each answered request, and the
 * inherited error LiveData also gets a BusinessException whenever the value is false.
 */
package com.lanlador.user.activity.user.register;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.constant.URLS;

import java.io.IOException;

/**
 * Sends the SMS code to a phone number; true is posted when the server has sent it.
 */
public class RegisterViewModel extends StatusViewModel {
    private static final String TAG = "RegisterViewModel";
    private MutableLiveData<Boolean> booleanMutableLiveData;

    /**
     * Created on first access, so observers and the callbacks below share one instance.
     */
    public MutableLiveData<Boolean> getBooleanMutableLiveData() {
        if (booleanMutableLiveData == null) {
            booleanMutableLiveData = new MutableLiveData<>();
        }
        return booleanMutableLiveData;
    }

    public void getVerificationCode(Activity activity, String phone) {
        HttpClient.build(URLS.VERIFICATION_CODE + phone).bind(activity).get(new AbsHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "SEND CODE result =" + result);
                BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                // False is posted before the error, so an observer of the Boolean sees the failure
                // first; the exception carries the server's message.
                getBooleanMutableLiveData().setValue(baseDao.isSuccess());
                if (!baseDao.isSuccess()) {
                    getErrorInfo().setValue(new BusinessException(baseDao.message));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure is reported the same way, with the exception's message.
                getBooleanMutableLiveData().setValue(false);
                getErrorInfo().setValue(new BusinessException(e.getMessage()));
            }
        });
    }
}
