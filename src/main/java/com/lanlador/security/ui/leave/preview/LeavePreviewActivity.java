/*
 * Previews a leave request passed in through newInstance and submits it when save is pressed. If
 * the first photo has a compressed path, that photo is uploaded first through the view model. The
 * returned path is stored in the leave data before submitting; without a photo the data is
 * submitted directly. photoUploadPending ties the click to the upload result across activity
 * recreation. A successful submit opens the leave record screen and returns RESULT_OK to the
 * caller.
 */
package com.lanlador.security.ui.leave.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;
import com.lanlador.security.ui.leave.record.LeaveRecordActivity;

public class    LeavePreviewActivity extends BaseActivity<LeavePreviewDelegate> {

    public static final String TAG ="LeavePreviewActivity";
    /**
     * The caller receives this code in onActivityResult, and the result Intent carries true under
     * TAG.
     */
    public static final int REQUEST_CODE =1003;

    private LeavePreviewViewModel viewModel;

    private LeaveStudentDataBean leaveData;
    private String imgPath;

    private static final String KEY_PHOTO_UPLOAD_PENDING = "photo_upload_pending";
    /**
     * True while a photo upload started by this screen has not yet delivered its path.
     */
    private boolean photoUploadPending;

    public static void newInstance(Activity activity,LeaveStudentDataBean data){
        Intent intent = new Intent(activity,LeavePreviewActivity.class);
        intent.putExtra(TAG,data);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }


    @Override
    protected Class<LeavePreviewDelegate> getDelegateClass() {
        return LeavePreviewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending flag, so an upload that completes while the activity is recreated
        // still leads to a submit.
        if (savedInstanceState != null) {
            photoUploadPending = savedInstanceState.getBoolean(KEY_PHOTO_UPLOAD_PENDING);
        }
        //获取数据
        leaveData = getIntent().getParcelableExtra(TAG);
        if (leaveData!=null){
            viewDelegate.setLeavePreview(leaveData);
        }
        // The view model outlives recreation, so its LiveData keeps the last posted value and
        // redelivers it to the observers registered below.
        viewModel = ViewModelProviders.of(this).get(LeavePreviewViewModel.class);
        //异常返回
        viewModel.getErrorInfo().observe(this, e -> {
            viewDelegate.showToast(e.getMessage());
        });
        //提交数据结果返回
        viewModel.getSubmitLeaveData().observe(this,submitRes ->{
            if (submitRes){
                submitLeaveSuccess();
            }else {
                viewDelegate.showToast("提交失败!");
            }
        });
        //获取照片url地址
        viewModel.getLeavePhotosViewModel().observe(this,urlPath -> {
            // After recreation the last uploaded path is redelivered to this new observer. Without
            // the flag that path would be submitted again, so only a result this screen is
            // awaiting is acted on.
            if (!photoUploadPending) {
                return;
            }
            photoUploadPending = false;
            // The uploaded path becomes the imagePath request parameter of the submit.
            leaveData.setImagePath(urlPath);
            viewModel.submitLeaveData(this,leaveData);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_PHOTO_UPLOAD_PENDING, photoUploadPending);
    }

    private void submitLeaveSuccess() {
        // Opens the record list for the submitting student before this screen closes.
        LeaveRecordActivity.startAction(this,leaveData.getStudentId(),leaveData.getUserId());
        Intent intent = new Intent();
        intent.putExtra(TAG,true);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_right, v -> {
            //请假说明
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String studentId = UserHelper.getInstance().getCurrentStudentId();
            String userToken = UserHelper.getInstance().getUserToken();
            // Builds the explanation page URL with the current student user id, student id and
            // token as query parameters.
            BrowserActivity.startAction(this,R.string.leave_explain_title,URLS.LEAVE_STUDENT_EXPLAIN_WEB+
                    "?studentUserId="+studentUserId+
                    "&studentId="+studentId+
                    "&token="+userToken);
        });

        viewDelegate.setOnClickListener(R.id.leave_preview_btn_save, v -> {
            //有照片时先上传照片，否则直接提交
            if (leaveData==null){
                viewDelegate.showToast("数据不能为空!");
                return;
            }
            // Only the first selected photo is used; later items are ignored.
            if (leaveData.getLocalMediaList()!=null&&leaveData.getLocalMediaList().size()>0){
                imgPath = leaveData.getLocalMediaList().get(0).getCompressPath();
            }
            if (TextUtils.isEmpty(imgPath)){
                viewModel.submitLeaveData(this,leaveData);
            }else {
                // Set before the upload starts so the observer accepts the path the upload posts.
                photoUploadPending = true;
                viewModel.submitLeavePhotos(this,imgPath);
            }

        });
            viewDelegate.setOnClickListener(R.id.iv_top_left, v -> {
                finish();
            });
    }
}
