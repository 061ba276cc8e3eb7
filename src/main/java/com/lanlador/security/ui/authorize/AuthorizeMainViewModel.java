/*
 * View model that asks the server whether a student's authorization has been transferred and
 * publishes the answer as a Boolean. A failed network call, or a response without success, is
 * posted as a BusinessException to the inherited error LiveData. Results are posted with
 * postValue, which can be called from any thread.
 */
package com.lanlador.security.ui.authorize;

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
import com.common.helper.UserHelper;

import java.io.IOException;

public class AuthorizeMainViewModel extends StatusViewModel {

    private DialogUtils dialogUtils;
    private MutableLiveData<Boolean> studentGrantTransferLiveData;
    private static final String TAG = "AuthorizeMainViewModel";

    /**
     * Creates the LiveData on first use, so every caller gets the same instance. This getter must
     * run before a successful response arrives, because the callback writes to the field directly.
     */
    public MutableLiveData<Boolean> getStudentGrantTransferLiveData() {
        if (studentGrantTransferLiveData == null) {
            studentGrantTransferLiveData = new MutableLiveData<>();
        }
        return studentGrantTransferLiveData;
    }

    public void getStudentGrantTransferData(Context context, String id) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        // A GET request with a JSON content type, the user's bearer token and the student id as a
        // query parameter.
        HttpClient.build(URLS.AUTHORIZE_GRANT_TRANSFER)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", id)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "StudentGrantTransfer result=" + result);
                        // The response is parsed twice: once into BaseDao to check success and
                        // read the message, and once as raw JSON to read the "data" field.
                        BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                        if (baseDao.isSuccess()) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // getBooleanValue gives false when "data" is absent or null, so that
                            // case opens the same path as an explicit false.
                            studentGrantTransferLiveData.postValue(jsonObject.getBooleanValue("data"));
                            return;
                        }
                        getErrorInfo().postValue(new BusinessException(baseDao.message));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A transport failure is shown the same way as a business error, using the
                        // exception's message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long total, long currentBytes, double percent) {
                    }
                });
    }

}
