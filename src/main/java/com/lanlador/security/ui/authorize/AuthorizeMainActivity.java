/*
 * Screen that shows one student's pick-up authorization details and links to the authorization
 * record and verification pages. The student id arrives as an intent extra under the TAG key, and
 * the student's details are loaded through StudentViewModel. Loaded data is kept in mStudentData,
 * which the click handlers read, and it is also handed to the delegate for display. Errors appear
 * as toasts.
 */
package com.lanlador.security.ui.authorize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.ui.authorize.record.AuthorizeRecordActivity;
import com.lanlador.security.ui.authorize.verification.AuthorizeVerificationActivity;
import com.lanlador.security.ui.commonViewModel.StudentViewModel;

public class AuthorizeMainActivity extends ActivityPresenter<AuthorizeMainDelegate> {
    public final static String TAG = "AuthorizeMainActivity";

    public String studentId;
    /**
     * Stays null until the first non-null student data arrives, and the click handlers depend on
     * it.
     */
    private AuthorizeStudentBean.DataDao mStudentData;

    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, AuthorizeMainActivity.class);
        // The extra is stored under TAG, and onCreate reads it back with the same key.
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<AuthorizeMainDelegate> getDelegateClass() {
        return AuthorizeMainDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        Logger.d(TAG, " studentId =" + studentId);

        StudentViewModel model = ViewModelProviders.of(this).get(StudentViewModel.class);
        // Observers are registered before the request is made, so neither an error nor the data
        // can be missed.
        model.getErrorInfo().observe(this, businessException -> {
            ToastUtils.show(businessException.getMessage());
        });
        model.getStudentDataLiveData(this).observe(this, studentData -> {
            if (studentData != null) {
                mStudentData = studentData;
                viewDelegate.setChildrenData(studentData);
            }
        });
        // An empty or missing id sends no request, so the page keeps its layout defaults and
        // mStudentData stays null.
        if (!TextUtils.isEmpty(studentId)) {
            model.getStudentDetailData(studentId);
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, v -> finish());
        viewDelegate.setOnClickListener(R.id.iv_top_right, v -> {
            // The record page opens only after student data has loaded, and taps made earlier do
            // nothing.
            if (mStudentData != null)
                AuthorizeRecordActivity.startAction(AuthorizeMainActivity.this, mStudentData.studentId);
        });
        viewDelegate.setOnClickListener(R.id.authorize_others_pick_up, v -> {
            // Passes mStudentData as it currently is, which is null if the details have not loaded
            // yet.
            AuthorizeVerificationActivity.startAction(AuthorizeMainActivity.this, mStudentData);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 401 closes this page; every other result is
        // ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (401 == requestCode) {
            finish();
        }
    }
}
