package com.common.viewModel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.androidkit.utils.MD5;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture to the file server and then sets it as a user's head. The progress dialog
 * shows from the upload until the head update has answered.
 */
public class FilesUploadViewModel extends StatusViewModel {
    private static final String TAG = "FilesUploadViewModel";
    private MutableLiveData<String> filesUploadLiveData;
    private MutableLiveData<Boolean> updateHeadLiveData;
    private Activity activity;
    private final DialogUtils dialogUtils = new DialogUtils();

    /**
     * The stored path of each upload. The activity is the one the progress dialog shows on.
     */
    public MutableLiveData<String> getFilesUploaMutableLiveData(Activity activity) {
        this.activity = activity;
        if (filesUploadLiveData == null) {
            filesUploadLiveData = new MutableLiveData<>();
        }
        return filesUploadLiveData;
    }

    /**
     * True once the head is changed; false when the server refused or could not be reached.
     */
    public MutableLiveData<Boolean> getUpdateHeadMMutableLiveData() {
        if (updateHeadLiveData == null) {
            updateHeadLiveData = new MutableLiveData<>();
        }
        return updateHeadLiveData;
    }

    /**
     * Sends the file to the file server under the MD5 of filePath; the answer's "data" is the
     * stored path, else its "message" goes to getErrorInfo.
     */
    public void putFilesUpload(String filePath, File file) {
        dialogUtils.showProgress(activity);
        HttpClient.build(URLS.FASTDFS_UPLOAD + MD5.getFileMd5(filePath))
                .bind(activity)
                .upload(file, new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "upload result=" + result);
                        JSONObject json = JSON.parseObject(result);
                        if (json.getString("data") != null) {
                            filesUploadLiveData.postValue(json.getString("data"));
                        } else {
                            dialogUtils.dismissProgress();
                            getErrorInfo().postValue(new BusinessException(json.getString("message")));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        dialogUtils.dismissProgress();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long read, long count, double percent) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Sets headUrl as the head of the user userId (a child, for a parent), authorised by token.
     */
    public void updateUserHeadSubmit(String userId, String headUrl, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("subjectId", userId);
        params.put("headPicture", headUrl);
        HttpClient.build(URLS.USER_HEAD_CHANGE)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParams(params)
                .put(new IHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        Logger.d(TAG, "head update resultCode=" + result.getResultCode());
                        updateHeadLiveData.postValue("000000".equals(result.getResultCode())
                                && Boolean.TRUE.equals(result.getData()));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        updateHeadLiveData.postValue(false);
                    }

                    @Override
                    public void onProgress(long read, long count, double percent) {
                    }

                    @Override
                    public void onFinish() {
                        dialogUtils.dismissProgress();
                    }
                });
    }
}
