/*
 * Runs the profile page's network calls and hands the results back through LiveData, sending
 * failures to the inherited error LiveData as BusinessException. Uploading a head picture and
 * submitting the changed profile form a two-step chain. submitFile shows a progress dialog and
 * posts the upload's data field, the activity then calls submitUserData, and that request's
 * onFinish dismisses the dialog. The two getters that take a Context create the dialog and store
 * the context, so they must be called before submitFile. getFamilyMemberData loads the members for
 * the current user id.
 */
package com.lanlador.user.activity.information;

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
import com.exam.shuo.commonlib.common.BaseResponse;
import com.lanlador.user.dao.FamilyMemberBean;
import com.common.helper.UserHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MyInformationViewModel extends StatusViewModel {
    private String TAG = "MyInformationViewModel";
    /**
     * Each of these LiveData fields is created lazily by its getter, and the callbacks post to
     * them without a null check, so the getter must have been called before the matching request.
     */
    private MutableLiveData<List<FamilyMemberBean.DataDao>> familyMemberLiveData;
    private MutableLiveData<String> fileUploadLiveData;
    private MutableLiveData<Boolean> booleanMutableLiveData;
    /**
     * Shared by the upload and the profile change so that one dialog spans both requests.
     */
    private DialogUtils dialogUtils;
    /**
     * Last Context passed to either getter; used only to show the progress dialog.
     */
    private Context context;

    public MutableLiveData<String> getFileUploadLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (fileUploadLiveData == null) {
            fileUploadLiveData = new MutableLiveData<String>();
        }
        return fileUploadLiveData;
    }

    public MutableLiveData<Boolean> getBooleanMutableLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (booleanMutableLiveData == null) {
            booleanMutableLiveData = new MutableLiveData<>();
        }
        return booleanMutableLiveData;
    }

    public MutableLiveData<List<FamilyMemberBean.DataDao>> getFamilyMemberLiveData() {
        if (familyMemberLiveData == null) {
            familyMemberLiveData = new MutableLiveData<>();
        }
        return familyMemberLiveData;
    }

    /**
     * The upload URL is FASTDFS_UPLOAD followed by what MD5.getFileMd5 returns for the local path.
     * A response with a data key leaves the dialog open for the follow-up change request; a
     * response without one, or a failure, closes it and posts the response message or the
     * exception message.
     */
    public void submitFile(String url, File file) {
        dialogUtils.showProgress(context);
        HttpClient.build(URLS.FASTDFS_UPLOAD + MD5.getFileMd5(url)).upload(file, new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "submitFile result:" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.containsKey("data")) {
                    String data = jsonObject.getString("data");
                    fileUploadLiveData.postValue(data);
                } else {
                    if (dialogUtils != null) {
                        dialogUtils.dismissProgress();
                    }
                    getErrorInfo().postValue(new BusinessException(jsonObject.getString("message")));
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
            public void onProgress(long bytesLoaded, long total, double percent) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 提交资料变更
     */
    public void submitUserData(Map<String, Object> map) {
        // Sends the map as parameters of a PUT with a JSON content type and the stored token as a
        // bearer Authorization header.
        HttpClient.build(URLS.USER_HEAD_CHANGE)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken()).addParams(map).put(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "result=" + result);
                BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
                // Only a result code equal to this literal counts as success; the response data is
                // cast to Boolean and posted, and only true triggers the activity's update.
                if ("000000".equals(baseResponse.getResultCode())) {
                    booleanMutableLiveData.postValue((Boolean) baseResponse.getData());
                } else {
                    getErrorInfo().postValue(new BusinessException(baseResponse.getMessage()));
                }
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
            }

            @Override
            public void onProgress(long bytesLoaded, long total, double percent) {

            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so this also closes the dialog that
                // submitFile opened.
                if (dialogUtils != null) {
                    dialogUtils.dismissProgress();
                }
            }
        });
    }

    /**
     * 获取家庭成员
     */
    void getFamilyMemberData() {
        // Sends the stored user id as the userId parameter with the bearer token; on success the
        // body's data list, which may be null, replaces the members through familyMemberLiveData.
        HttpClient.build(URLS.USER_FAMILY_MEMBER)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId()).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "FAMILY_MEMBER result=" + result);
                FamilyMemberBean baseResponse = JSONObject.parseObject(result, FamilyMemberBean.class);
                if (baseResponse.isSuccess()) {
                    familyMemberLiveData.postValue(baseResponse.data);
                } else {
                    getErrorInfo().postValue(new BusinessException(baseResponse.message));
                }
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
            }

            @Override
            public void onProgress(long bytesLoaded, long total, double percent) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
