/*
 * Runs the two network steps of submitting a student leave and publishes their outcomes as
 * LiveData. submitLeavePhotos uploads a file and posts the returned URL to the photo LiveData.
 * submitLeaveData posts the leave fields with the user's bearer token and posts true or false to
 * the submit LiveData. Transport errors and upload errors go to the inherited error LiveData as
 * BusinessException. Both LiveData objects and the progress dialog helper are created lazily by
 * the getters. The getters must therefore run before either submit method, or the callbacks and
 * showProgress would hit null fields.
 */
package com.lanlador.security.activity.leave.preview;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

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
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;
import com.common.helper.UserHelper;

import java.io.File;
import java.io.IOException;

public class LeavePreviewViewModel extends StatusViewModel {
    public static final String TAG = "LeavePreviewViewModel";
    /**
     * Created by whichever getter runs first and shared by both requests, so the dialog shown
     * before an upload is dismissed by that upload's onFinish.
     */
    private DialogUtils dialogUtils;
    /**
     * Carries the uploaded image URL; it is written only from the upload callback.
     */
    private MutableLiveData<String> leavePhotosViewModel;
    /**
     * Carries true for an accepted submit and false for a rejected one.
     */
    private MutableLiveData<Boolean> leaveDataViewModel;

    public MutableLiveData<String> getLeavePhotosViewModel() {
        if (leavePhotosViewModel == null) {
            leavePhotosViewModel = new MutableLiveData<>();
        }
        if (dialogUtils==null){
            dialogUtils = new DialogUtils();
        }
        return leavePhotosViewModel;
    }
    public MutableLiveData<Boolean> getSubmitLeaveData(){
        if (leaveDataViewModel == null){
            leaveDataViewModel = new MutableLiveData<>();
        }
        if (dialogUtils==null){
            dialogUtils = new DialogUtils();
        }
        return leaveDataViewModel;
    }

    /**
     * The upload URL is the upload base followed by the MD5 of the file at imgPath, so the path
     * must point to a readable file.
     */
    public void submitLeavePhotos(Activity mActivity, String imgPath) {
        File file = new File(imgPath);
        dialogUtils.showProgress(mActivity,"正在提交");
        HttpClient.build(URLS.FASTDFS_UPLOAD +  MD5.getFileMd5(imgPath))
                .bind(mActivity).upload(file, new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "result:" + result);
                // The keys are checked in order: a data key wins and its string is taken as the
                // image URL, then a message key becomes the error text, and anything else posts a
                // generic failure.
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.containsKey("data")) {
                    String imgUrl = jsonObject.getString("data");
                    // postValue is used because the callback may run off the main thread;
                    // observers receive the value on the main thread.
                    leavePhotosViewModel.postValue(imgUrl);
                    return;
                }
                if (jsonObject.containsKey("message")){
                    getErrorInfo().postValue(new BusinessException(jsonObject.getString("message")));
                    return;
                }
                getErrorInfo().postValue(new BusinessException("上传失败"));
            }

            @Override
            public void onFailure(IOException exception) {
                // The exception message becomes the toast text in the activity; a null message
                // yields a BusinessException with no text.
                getErrorInfo().postValue(new BusinessException(exception.getMessage()));
                exception.printStackTrace();
            }

            @Override
            public void onFinish() {
                // Runs after either success or failure, so the progress dialog closes whichever
                // path the upload took.
                if (dialogUtils!=null)dialogUtils.dismissProgress();
            }

            @Override
            public void onProgress(long currentLength, long totalLength, double progress) {

            }
        });
    }

    /**
     * Expects a non-null bean; its fields go out as request parameters with a JSON content type.
     * imagePath is null when no photo was uploaded.
     */
    public void submitLeaveData(Activity mActivity, LeaveStudentDataBean leaveData) {
        UserHelper.getInstance().getUserToken();
        Log.d(TAG, "data =" +"studentId："+leaveData.getStudentId()+" leaveTitle:"+leaveData.getLeaveTitle()+" content:"+leaveData.getContent()+" studentLeaveTypeCode:"+leaveData.getStudentLeaveTypeCode()+" effectiveDt:"+ DateTimeUtil.changeDateFormat(leaveData.getEffectiveDt())+" expiryDt:"+ DateTimeUtil.changeDateFormat(leaveData.getExpiryDt())+" dayNum:"+leaveData.getDayNum()+" imagePath:"+leaveData.getImagePath()+" originalLeaveId:");

        HttpClient.build(URLS.STUDENT_LEAVEPT_ADD)
                .bind(mActivity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer "+UserHelper.getInstance().getUserToken())
                .addParam("studentId", leaveData.getStudentId())
                .addParam("leaveTitle", leaveData.getLeaveTitle())
                .addParam("content", leaveData.getContent())
                .addParam("studentLeaveTypeCode", leaveData.getStudentLeaveTypeCode())
                .addParam("effectiveDt", DateTimeUtil.changeDateFormat(leaveData.getEffectiveDt()))
                .addParam("expiryDt", DateTimeUtil.changeDateFormat(leaveData.getExpiryDt()))
                .addParam("imagePath", leaveData.getImagePath())
                .addParam("originalLeaveId", leaveData.getOriginalLeaveId())
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG,"submit leave data result ="+result);
                        BaseResponse jsonObject = JSONObject.parseObject(result, BaseResponse.class);
                        // Only the exact result code "000000" counts as success. Any other code,
                        // including a missing one, posts false.
                        if ("000000".equals(jsonObject.getResultCode())) {
                            leaveDataViewModel.postValue(true);
                        } else {
                            leaveDataViewModel.postValue(false);
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        exception.printStackTrace();
                        // Network failures skip leaveDataViewModel, so the activity shows the
                        // exception message rather than its fixed failure toast.
                        getErrorInfo().postValue(new BusinessException(exception.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        // This call shows no dialog of its own; the dismiss only closes a dialog
                        // still showing, for example when no upload ran.
                        if (dialogUtils!=null)dialogUtils.dismissProgress();
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength, double progress) {

                    }
                });
    }
}
