/*
 * Shows a read-only preview of a student leave request passed in by the caller, and submits it
 * when the user saves. When the request carries a local photo, the photo is uploaded first. The
 * returned image URL is written into the leave data, and that data is then posted. The view model
 * owns both network calls and reports back through LiveData that this screen observes. On success
 * the screen opens the leave record list, returns RESULT_OK to the caller and closes itself.
 */
package com.lanlador.security.activity.leave.preview;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.activity.leave.record.LeaveRecordActivity;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;

public class LeavePreviewActivity extends BaseActivity<LeavePreviewDelegate> {
    private LeavePreviewViewModel viewModel;
    private LeaveStudentDataBean leaveData;
    private String imgPath;
    /**
     * Request code the caller sees in onActivityResult; a successful submit comes back with
     * RESULT_OK and a boolean true under TAG.
     */
    public static final int REQUEST_CODE = 1003;
    /**
     * Also serves as the intent extra key, both for the incoming parcelable leave data and for the
     * outgoing success flag.
     */
    public static final String TAG = "LeavePreviewActivity";

    public static void newInstance(Activity activity, LeaveStudentDataBean leaveData) {
        Intent intent = new Intent(activity, LeavePreviewActivity.class);
        intent.putExtra(TAG, leaveData);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Class<LeavePreviewDelegate> getDelegateClass() {
        return LeavePreviewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, the preview stays empty and a later save click only shows a
        // toast.
        leaveData = getIntent().getParcelableExtra(TAG);
        if (leaveData!=null){
            viewDelegate.setLeavePreview(leaveData);
        }
        // The view model is scoped to this activity, so it and its LiveData outlive configuration
        // changes. Calling both getters below also creates the progress dialog helper that the
        // upload needs.
        viewModel = ViewModelProviders.of(this).get(LeavePreviewViewModel.class);
        viewModel.getErrorInfo().observe(this, err -> viewDelegate.showToast(err.getMessage()));
        // A false value means the server answered with a non-success result code; transport
        // failures arrive through getErrorInfo instead.
        viewModel.getSubmitLeaveData().observe(this, aboolean -> {
            if (aboolean){
                submitLeaveSuccess();
            }else {
                viewDelegate.showToast("提交失败!");
            }
        });
        // Second step of the photo path: the uploaded image URL replaces the image path, then the
        // leave data is submitted.
        // A URL already held when the screen is recreated was handled before and is not submitted
        // again.
        final String handledUrl = viewModel.getLeavePhotosViewModel().getValue();
        viewModel.getLeavePhotosViewModel().observe(this, s -> {
            if (handledUrl != null && s == handledUrl) return;
            // The bean is changed in place, so the submit that follows sends the uploaded URL as
            // imagePath.
            leaveData.setImagePath(s);
            viewModel.submitLeaveData(this,leaveData);
        });
    }

    /**
     * 提交成功
     */
    private void submitLeaveSuccess() {
        // The record screen is started before finish(), so it opens on top once this activity
        // closes.
        LeaveRecordActivity.startAction(this,leaveData.getStudentId(),leaveData.getUserId());
        Intent intent = new Intent();
        intent.putExtra(TAG, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_right, view -> {
            //说明
            BrowserActivity.startAction(this,R.string.leave_explain_title, URLS.LEAVE_STUDENT_EXPLAIN_WEB);
        });
        viewDelegate.setOnClickListener(R.id.leave_preview_btn_save, view -> {
            //保存
            if (leaveData==null){
                viewDelegate.showToast("数据不能为空!");
                return;
            }
            // Only the first selected media item is used, through its compressed file path.
            if (leaveData.getLocalMediaList()!=null&&leaveData.getLocalMediaList().size()>0){
                imgPath = leaveData.getLocalMediaList().get(0).getCompressPath();
            }
            // With no photo the data is posted at once; otherwise only the upload starts here, and
            // the submit happens in the photo URL observer.
            if (TextUtils.isEmpty(imgPath))viewModel.submitLeaveData(this,leaveData);
            else viewModel.submitLeavePhotos(this,imgPath);
        });
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());
    }
}
