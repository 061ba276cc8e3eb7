/*
 * Requests a student's grant-transfer value from AUTHORIZE_GRANT_TRANSFER. On success it publishes
 * the response's boolean "data" field through a LiveData; otherwise it posts a BusinessException
 * to the inherited error LiveData. The bearer token is read from preferences once, in the
 * constructor, and reused for every request. Callers must obtain the LiveData through
 * getStudentGrantTransferLiveData before calling getStudentGrantTransferData, because the success
 * callback posts into that field without creating it.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;

import java.io.IOException;

/**
 * @describe :授权
 */
public class AuthorizeMainViewModel extends StatusViewModel {

    private DialogUtils mDialogUtils;
    private MutableLiveData<Boolean> grantTransferLiveData;
    private static final String TAG = "AuthorizeMainViewModel";
    /**
     * Read once at construction, so a token saved to preferences later is not seen by this
     * instance.
     */
    private String token;

    public AuthorizeMainViewModel() {
        token = SharedPreferencesUtils.getString("user_token", null);
    }

    /**
     * Creates the LiveData on first call and returns the same instance afterwards, so every
     * observer shares one stream.
     */
    public MutableLiveData<Boolean> getStudentGrantTransferLiveData() {
        if (grantTransferLiveData == null) {
            grantTransferLiveData = new MutableLiveData<>();
        }
        return grantTransferLiveData;
    }


    public void getStudentGrantTransferData(Context context, String studentId) {
        if (mDialogUtils == null) {
            mDialogUtils = new DialogUtils();
        }
        HttpClient.build(URLS.AUTHORIZE_GRANT_TRANSFER)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String studentGrantTransferData) {
                        Logger.d(TAG, "StudentGrantTransfer result=" + studentGrantTransferData);
                        // The body is parsed twice. BaseDao supplies the success flag and the
                        // message, and a plain JSONObject is then used to read "data".
                        BaseDao baseDao = JSONObject.parseObject(studentGrantTransferData, BaseDao.class);
                        if (baseDao.isSuccess()) {
                            JSONObject repealJson = JSONObject.parseObject(studentGrantTransferData);
                            // getBooleanValue yields false when "data" is absent, so a success
                            // response without data reaches observers as false.
                            grantTransferLiveData.postValue(repealJson.getBooleanValue("data"));

                        } else {
                            getErrorInfo().postValue(new BusinessException(baseDao.message));
                        }

                    }

                    @Override
                    public void onFailure(IOException ioException) {
                        // Transport failures go to the same error LiveData as server rejections,
                        // with the exception's message as the text.
                        getErrorInfo().postValue(new BusinessException(ioException.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                });

    }
}
