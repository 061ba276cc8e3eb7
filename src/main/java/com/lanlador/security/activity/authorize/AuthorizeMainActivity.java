/*
 * Guardian-authorization screen for one child. onCreate reads the child id and gender from the
 * intent and asks StudentViewModel for the child's details. The observer keeps the loaded data and
 * passes it to the delegate for display. The top-right button opens the authorization record
 * screen once data has loaded, and the pick-up button opens the verification screen with the
 * loaded data. A RESULT_OK result with request code 401 closes this screen.
 */
package com.lanlador.security.activity.authorize;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.activity.authorize.record.AuthorizeRecordActivity;
import com.lanlador.security.activity.authorize.verification.AuthorizeVerificationActivity;
import com.lanlador.security.activity.commonViewModel.StudentViewModel;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;

/**
 * 监护人授权
 */
public class AuthorizeMainActivity extends ActivityPresenter<AuthorizeMainDelegate> {

    public static final String TAG = "AuthorizeMainActivity";
    /**
     * 孩子ID
     */
    public String studentId;
    private String gender;
    /**
     * Null until the view model delivers non-null data; the record button checks it before use.
     */
    private AuthorizeStudentBean.DataDao mStudentData;

    /**
     * 启动Activity
     *
     * @param from   来源上下文
     * @param id     孩子ID
     * @param gender 性别
     */
    public static void startAction(Context from, String id, String gender) {
        Intent intent = new Intent(from, AuthorizeMainActivity.class);
        // The id is stored under the class's simple name, the same key onCreate reads back.
        intent.putExtra(AuthorizeMainActivity.class.getSimpleName(), id);
        intent.putExtra("gender", gender);
        ActivityManager.getInstance().forwardActivity(from, intent);
    }

    @Override
    protected Class<AuthorizeMainDelegate> getDelegateClass() {
        return AuthorizeMainDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(AuthorizeMainActivity.class.getSimpleName());
        gender = getIntent().getStringExtra("gender");
        Logger.d(TAG, " studentId =" + studentId);

        // The view model is scoped to this activity, so it survives configuration changes.
        StudentViewModel viewModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        // Load errors are shown only as a toast, with the exception message.
        viewModel.getErrorInfo().observe(this, businessException -> ToastUtils.show(businessException.getMessage()));
        viewModel.getStudentDataLiveData(this).observe(this, dataDao -> {
            // Null deliveries are skipped, so data shown earlier stays on screen.
            if (null != dataDao) {
                this.mStudentData = dataDao;
                viewDelegate.setChildrenData(dataDao);
            }
        });
        // No request is made for an empty id, so nothing loads and mStudentData stays null.
        if (!TextUtils.isEmpty(studentId)) {
            viewModel.getStudentDetailData(studentId);
        }

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, v -> finish());
        viewDelegate.setOnClickListener(R.id.iv_top_right, v -> {
            // The record screen opens with the id from the loaded data, not the intent id, and
            // only after data has loaded.
            if (null != mStudentData) {
                AuthorizeRecordActivity.startAction(this, mStudentData.studentId);
            }
        });
        viewDelegate.setOnClickListener(R.id.authorize_others_pick_up, v -> AuthorizeVerificationActivity.startAction(this, mStudentData));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 401 with RESULT_OK closes this screen; any other result is ignored.
        if (401 == requestCode) {
            finish();
        }
    }
}
