/*
 * Shows one student's profile as the entry screen of the authorization flow and routes to the
 * record list and the verification screen. The student id arrives as an intent extra keyed by TAG.
 * onCreate subscribes to StudentViewModel's error and data LiveData before it requests the detail,
 * so every result that is posted has an observer. Each non-null student record is cached in
 * mStudentData and handed to AuthorizeMainDelegate for display, and the click handlers bound in
 * bindEvenListener read that cached copy. A RESULT_OK result for request code 401 closes this
 * screen.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.androidkit.utils.Logger;
import com.common.business.BusinessException;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.record.AuthorizeRecordActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.verification.AuthorizeVerificationActivity;

/**
 * @describe :授权
 */
public class AuthorizeMainActivity extends ActivityPresenter<AuthorizeMainDelegate> {


    /**
     * Last non-null student record delivered by the LiveData. It stays null until the detail
     * request succeeds, and until then the record button does nothing.
     */
    private AuthorizeStudentBean.DataDao mStudentData;

    /**
     * Puts studentId under the TAG key, which is the same key onCreate reads back.
     */
    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, AuthorizeMainActivity.class);
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }

    public static final String TAG = "AuthorizeMainActivity";
    public String studentId;

    @Override
    protected Class<AuthorizeMainDelegate> getDelegateClass() {
        return AuthorizeMainDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        Logger.d(TAG, " studentId =" + studentId);
        // ViewModelProviders scopes the model to this activity, so the same instance and its
        // LiveData are returned across configuration changes.
        StudentViewModel studentViewModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        studentViewModel.getErrorInfo().observe(this, new Observer<BusinessException>() {
            @Override
            public void onChanged(BusinessException e) {
                //提示错误信息
                ToastUtils.show(e.getMessage());
            }
        });
        // getStudentDataLiveData creates the LiveData that getStudentDetailData's success callback
        // posts into, so it has to be called before the request below.
        studentViewModel.getStudentDataLiveData(this).observe(AuthorizeMainActivity.this, new Observer<AuthorizeStudentBean.DataDao>() {
            @Override
            public void onChanged(AuthorizeStudentBean.DataDao studentData) {
                if (studentData != null) {
                    mStudentData = studentData;
                    viewDelegate.setChildrenData(studentData);
                }
            }
        });
        // A null or empty id sends no request, and the profile views stay unfilled.
        if (!TextUtils.isEmpty(studentId)) {
            studentViewModel.getStudentDetailData(studentId);
        }
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewDelegate.setOnClickListener(R.id.iv_top_right, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // start授权记录页面
                if (mStudentData != null) {
                    AuthorizeRecordActivity.startAction(AuthorizeMainActivity.this, mStudentData.studentId);
                }
            }
        });

        // Hands the cached student record, as it stands when the button is tapped, to the
        // verification screen.
        viewDelegate.setOnClickListener(R.id.authorize_others_pick_up, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //授权校验
                AuthorizeVerificationActivity.startAction(AuthorizeMainActivity.this, mStudentData);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped before the request code is looked at.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (401 == requestCode) {
            // 跳转后直接关闭自己
            finish();
        }
    }


}
