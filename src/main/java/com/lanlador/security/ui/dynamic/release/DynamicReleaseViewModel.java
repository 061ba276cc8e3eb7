/*
 * Each of the three requests reports through its own LiveData: labels, one value per uploaded
 * photo, and the posted dynamic. Every network failure and every rejected answer goes to the
 * shared getErrorInfo as a BusinessException. Each request is bound to the activity passed in. The
 * label request and the post send the user's token as a Bearer Authorization header, while the
 * upload sets no header here.
 */
package com.lanlador.security.ui.dynamic.release;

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
import com.common.helper.UserHelper;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.dao.dynamic.DynamicReleaseImage;
import com.lanlador.security.dao.dynamic.DynamicReleaseLabel;
import com.lanlador.security.dao.dynamic.DynamicReleaseResp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the labels a dynamic can carry, uploads its photos and posts it. The answers arrive on the
 * main thread and are set, not posted, so no upload result is lost when several come at once.
 */
public class DynamicReleaseViewModel extends StatusViewModel {
    private static final String TAG = "DynamicReleaseViewModel";
    private final MutableLiveData<List<DynamicReleaseLabel.DataDao>> labelLiveData = new MutableLiveData<>();
    /**
     * One holder serves every upload, so each new value replaces the previous one; the activity
     * must count the values as they arrive rather than read this holder later.
     */
    private final MutableLiveData<DynamicReleaseImage> uploadLiveData = new MutableLiveData<>();
    private final MutableLiveData<DynamicCondition> releaseLiveData = new MutableLiveData<>();

    public MutableLiveData<List<DynamicReleaseLabel.DataDao>> getLabelLiveData() {
        return labelLiveData;
    }

    /**
     * One value per uploaded photo: its stored address and its place among the photos.
     */
    public MutableLiveData<DynamicReleaseImage> getUploadLiveData() {
        return uploadLiveData;
    }

    /**
     * The posted dynamic as the server stored it.
     */
    public MutableLiveData<DynamicCondition> getReleaseLiveData() {
        return releaseLiveData;
    }

    /**
     * Asks for the labels available to the current user.
     */
    public void getReleaseLabel(Activity activity) {
        HttpClient.build(URLS.DYNAMIC_RELEASE_LABEL).bind(activity)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        DynamicReleaseLabel label = JSONObject.parseObject(result, DynamicReleaseLabel.class);
                        if (label.isSuccess()) {
                            // label.data may be null, and in that case setLabels in the delegate
                            // clears the list.
                            labelLiveData.setValue(label.data);
                        } else {
                            getErrorInfo().setValue(new BusinessException(label.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(new BusinessException(e.getMessage()));
                    }

                    // Empty because every outcome is already handled in onSuccess or onFailure.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long currentLength, long totalFileSize, double progress_percent) {
                    }
                });
    }

    /**
     * Uploads one photo; the file's MD5 is appended to the upload address.
     */
    public void uploadImage(Activity activity, String filePath, int index) {
        // The file is read and hashed by this call before the request is built, on the calling
        // thread.
        HttpClient.build(URLS.FASTDFS_UPLOAD + MD5.getFileMd5(filePath)).bind(activity)
                .upload(new File(filePath), new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "upload result=" + result);
                        JSONObject object = JSON.parseObject(result);
                        // Success is judged only by a non-null "data" string, which is the stored
                        // address; when it is missing, the answer's "message" is forwarded and may
                        // be null.
                        if (object.containsKey("data") && object.getString("data") != null) {
                            DynamicReleaseImage image = new DynamicReleaseImage();
                            image.url = object.getString("data");
                            // The index goes back with the address so that release can restore the
                            // order in which the photos were picked.
                            image.index = index;
                            uploadLiveData.setValue(image);
                        } else {
                            getErrorInfo().setValue(new BusinessException(object.getString("message")));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long currentLength, long totalFileSize, double progress_percent) {
                    }
                });
    }

    /**
     * Posts the dynamic to the feed of orgId (a child, class or school) with the uploaded photos
     * and the ids of the chosen labels.
     */
    public void releaseDynamic(Activity activity, String orgId, String content, List<DynamicReleaseImage> images, List<String> sysCircleIds) {
        // The photo entries go out with their url and index, in the order of the list the caller
        // passes in.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserHelper.getInstance().getUserId());
        params.put("orgId", orgId);
        params.put("content", content);
        params.put("images", images);
        params.put("sysCircleIds", sysCircleIds);
        // Declares the body as JSON, and the token authorizes the post for the current user.
        HttpClient.build(URLS.DYNAMIC_RELEASE).bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParams(params)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "release result=" + result);
                        DynamicReleaseResp resp = JSONObject.parseObject(result, DynamicReleaseResp.class);
                        // Both a success flag and non-null data are required, so a success that
                        // carries no data is still reported as an error with resp.message.
                        if (resp.isSuccess() && resp.data != null) {
                            // The activity stores this value in the local feed and then closes.
                            releaseLiveData.setValue(resp.data);
                        } else {
                            getErrorInfo().setValue(new BusinessException(resp.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long currentLength, long totalFileSize, double progress_percent) {
                    }
                });
    }
}
