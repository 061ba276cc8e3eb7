/*
 * Runs the two network steps of a leave submission and reports their outcomes through LiveData.
 * submitLeavePhotos uploads one file to an endpoint keyed by the file's MD5 and posts the returned
 * data string. submitLeaveData posts the leave fields and maps the result code to true or false.
 * Transport failures and upload errors go to the error LiveData inherited from StatusViewModel.
 * The getters create the LiveData and the dialog helper lazily, so each must be called before the
 * method that posts to its LiveData.
 */
package com.lanlador.security.ui.leave.preview;

import android.app.Activity;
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
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;

import java.io.File;
import java.io.IOException;

public class LeavePreviewViewModel extends StatusViewModel {
    public static final String TAG = "LeavePreviewViewModel";
    /**
     * Receives the uploaded file's path string. Only getLeavePhotosViewModel creates it, so that
     * getter must be called before an upload succeeds.
     */
    private MutableLiveData<String> leavePhotosViewModel;
    private MutableLiveData<Boolean> leaveDataViewModel;

    /**
     * Shared by both requests: the upload shows it, and each request's onFinish dismisses it.
     */
    private DialogUtils dialogUtils;

    public MutableLiveData<String> getLeavePhotosViewModel() {
        if (leavePhotosViewModel==null){
            leavePhotosViewModel = new MutableLiveData<>();
        }if (dialogUtils == null){
            dialogUtils = new DialogUtils();
        }
        return leavePhotosViewModel;
    }

    public MutableLiveData<Boolean> getSubmitLeaveData() {
        if (leaveDataViewModel==null){
            leaveDataViewModel = new MutableLiveData<>();
        }if (dialogUtils == null){
            dialogUtils = new DialogUtils();
        }
        return leaveDataViewModel;
    }

    //提交照片
    public void submitLeavePhotos(Activity activity, String filePath) {
        File file = new File(filePath);
        dialogUtils.showProgress(activity, "正在提交");
        // The file's MD5 is appended to the upload URL, so identical file content yields the same
        // URL.
        HttpClient.build(URLS.FASTDFS_UPLOAD + MD5.getFileMd5(filePath)).bind(activity).upload(file, new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "result:" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                // A data key takes precedence over message. A response with neither key posts a
                // generic upload error.
                if (jsonObject.containsKey("data")) {
                    String data = jsonObject.getString("data");
                    leavePhotosViewModel.postValue(data);
                } else if (jsonObject.containsKey("message")) {
                    getErrorInfo().postValue(new BusinessException(jsonObject.getString("message")));
                } else {
                    getErrorInfo().postValue(new BusinessException("上传失败"));
                }
            }

            // On a transport error only the error LiveData fires, and the activity's pending flag
            // stays set.
            @Override
            public void onFailure(IOException e) {
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
                e.printStackTrace();
            }

            @Override
            public void onProgress(long total, long current, double progress) {

            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened at the start of the upload.
                if (dialogUtils != null) {
                    dialogUtils.dismissProgress();
                }

            }
        });

    }

    /**
     * Sends the leave fields with a bearer token, passing both dates through
     * DateTimeUtil.changeDateMinuteFormat for the log and the request. It opens no progress dialog
     * itself but dismisses the shared one in onFinish.
     */
    public void submitLeaveData(Activity activity, LeaveStudentDataBean data) {
        String userToken = UserHelper.getInstance().getUserToken();
        Log.d(TAG, "data =studentId："+data.getStudentId()+
                " leaveTitle:"+data.getLeaveTitle()+
                " content:"+data.getContent()+" studentLeaveTypeCode:"+ data.getStudentLeaveTypeCode()+
                " effectiveDt:"+DateTimeUtil.changeDateMinuteFormat(data.getEffectiveDt())+
                " expiryDt:"+DateTimeUtil.changeDateMinuteFormat(data.getExpiryDt())+
                " dayNum:"+data.getDayNum()+
                " imagePath:"+data.getImagePath()+
                " originalLeaveId:"//销假id
        );
        HttpClient.build(URLS.STUDENT_LEAVEPT_ADD)
                .bind(activity)
                .setHeader("Content-Type","application/json")
                .setHeader("Authorization", "Bearer " + userToken)
                .addParam("studentId",data.getStudentId())//学生id
                .addParam("leaveTitle",data.getLeaveTitle())//请假标题
                .addParam("content",data.getContent())//请假内容
                .addParam("studentLeaveTypeCode",data.getStudentLeaveTypeCode())//请假类型code
                .addParam("effectiveDt",DateTimeUtil.changeDateMinuteFormat(data.getEffectiveDt()))//开始时间
                .addParam("expiryDt",DateTimeUtil.changeDateMinuteFormat(data.getExpiryDt()))//结束时间
                .addParam("imagePath",data.getImagePath())//图片url相对路径
                .addParam("originalLeaveId",data.getOriginalLeaveId())//销假id
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e(TAG,"submit leave data result ="+s);
                        BaseResponse baseResponse = JSONObject.parseObject(s, BaseResponse.class);
                        // Only result code 000000 counts as success. Any other code posts false,
                        // which the activity shows as a failed-submit toast.
                        if ("000000".equals(baseResponse.getResultCode())) {
                            leaveDataViewModel.postValue(true);
                        } else {
                            leaveDataViewModel.postValue(false);
                        }
                    }

                    // Transport failures go to the error LiveData instead of posting false, so the
                    // activity shows the exception message.
                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onFinish() {
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }
                });
    }
}
