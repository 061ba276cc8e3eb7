/*
 * Asks the server whether a student's authorization has been transferred. It shows a progress
 * dialog, sends a GET with the user's bearer token and the studentId parameter, and publishes the
 * boolean "data" field to a LiveData. A reply without success, or a network failure, goes to the
 * error LiveData instead. onFinish dismisses the dialog.
 */
package com.lanlador.security.activity.authorize;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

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

    private static final String TAG = "AuthorizeMainViewModel";
    /**
     * Created lazily by its getter, so observers and posts share one instance.
     */
    private MutableLiveData<Boolean> studentGrantTransferLiveData;
    /**
     * Created on the first request and reused for later ones.
     */
    private DialogUtils dialogUtils;

    /**
     * 授权转移结果
     */
    public MutableLiveData<Boolean> getStudentGrantTransferLiveData() {
        if (studentGrantTransferLiveData == null) {
            studentGrantTransferLiveData = new MutableLiveData<>();
        }
        return studentGrantTransferLiveData;
    }

    /**
     * 获取孩子的授权转移状态
     *
     * @param studentId 孩子ID
     */
    public void getStudentGrantTransferData(Context context, String studentId) {
        if (null == dialogUtils) {
            dialogUtils = new DialogUtils();
        }
        // The progress is shown before the request starts and dismissed in onFinish.
        dialogUtils.showProgress(context);
        HttpClient
                .build(URLS.AUTHORIZE_GRANT_TRANSFER)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "StudentGrantTransfer result=" + result);
                        // The body is parsed twice: once into BaseDao for the success flag and
                        // message, and again as a JSONObject to read the raw "data" field.
                        BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                        if (baseDao.isSuccess()) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            //获取data
                            final boolean isTransfer = jsonObject.getBooleanValue("data");
                            // postValue can be called from any thread and delivers the value to
                            // observers on the main thread.
                            getStudentGrantTransferLiveData().postValue(isTransfer);
                        } else {
                            getErrorInfo().postValue(new BusinessException(baseDao.message));
                        }
                    }

                    @Override
                    public void onProgress(long done, long total, double percentage) {

                    }


                    @Override
                    public void onFailure(IOException e) {
                        // IO failures reach observers as a BusinessException carrying the
                        // exception's message.
                        getErrorInfo().postValue(new BusinessException((e.getMessage())));
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the progress dialog that was shown before the request.
                        if (null != dialogUtils) {
                            dialogUtils.dismissProgress();
                        }
                    }
                });
    }

}
