/*
 * Runs the two network calls of the feedback screen and reports results through lazily created
 * LiveData. submitFile opens a progress dialog, uploads one file to a URL ending in its MD5 and
 * posts the returned data string. submitFeedbackData posts the map as JSON with the user's bearer
 * token and posts the parsed response. The dialog closes on an upload error, on a reply without
 * data, or when the feedback call finishes. Failures go to the inherited error LiveData.
 */
package com.lanlador.user.activity.feedback;

import android.content.Context;
import android.util.Log;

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
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class FeedbackHelpViewModel extends StatusViewModel {
    private String TAG = "FeedbackHelpViewModel";
    private MutableLiveData<BaseResponse> feedbackLiveData;
    private MutableLiveData<String> fileUploadLiveData;
    private DialogUtils dialogUtils;

    public FeedbackHelpViewModel() {
    }

    public MutableLiveData<BaseResponse> getFeedbackLiveData() {
        if (feedbackLiveData == null) {
            feedbackLiveData = new MutableLiveData<>();
        }
        return feedbackLiveData;
    }

    /**
     * Also creates dialogUtils, which submitFile needs, so this getter must be called before any
     * upload.
     */
    public MutableLiveData<String> getFileUploadLiveData() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (fileUploadLiveData == null) {
            fileUploadLiveData = new MutableLiveData<>();
        }
        return fileUploadLiveData;
    }

    public void submitFile(Context context, String fileName, File file) {
        // A show call is made for each file, and on success it is left open until the feedback
        // request finishes.
        dialogUtils.showProgress(context);
        // The hash is read from the file at this path and appended to the upload URL.
        String fileMD5 = MD5.getFileMd5(fileName);//获取md5
        HttpClient.build(URLS.FASTDFS_UPLOAD + fileMD5).upload(file, new IHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "submitFile result:" + data);
                JSONObject object = JSON.parseObject(data);
                if (object.containsKey("data")) {
                    String dataStr = object.getString("data");
                    // postValue is used because this callback is not assumed to run on the main
                    // thread.
                    fileUploadLiveData.postValue(dataStr);
                } else {
                    if (dialogUtils != null) {
                        dialogUtils.dismissProgress();
                    }
                    // A reply without a data key is reported with the server's message field.
                    getErrorInfo().postValue(new BusinessException(object.getString("message")));
                }
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                if (dialogUtils != null) {
                    dialogUtils.dismissProgress();
                }
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(long currentBytesCount, long totalBytesCount, double progress) {
            }
        });
    }

    public void submitFeedbackData(Map<String,Object> map) {
        HttpClient.build(URLS.USER_FEEDBACK_HELP)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParams(map)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.d(TAG, "submit result=" + data);
                        // The whole body is mapped onto BaseResponse, and the activity then reads
                        // its message and result code.
                        BaseResponse feedbackResponse = JSONObject.parseObject(data, BaseResponse.class);
                        feedbackLiveData.postValue(feedbackResponse);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        // This closes the dialog opened by submitFile. When no images were picked,
                        // none was shown.
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }

                    @Override
                    public void onProgress(long currentBytesCount, long totalBytesCount, double progress) {

                    }
                });
    }

}
