/*
 * Shows a student's pick-up authorization detail and lets the user revoke it. The startAction
 * overloads pack a student id, and optionally a transfer id, into the launching Intent. onCreate
 * reads them back, binds LiveData from StudentViewModel and AuthorizeDetailViewModel to the
 * delegate, and then asks both view models to load. The revoke button opens a confirmation dialog.
 * Confirming sends the current transferId to AuthorizeDetailViewModel, whose boolean result either
 * closes the screen or shows a retry toast.
 */
package com.lanlador.security.activity.authorize.detail;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseActivity;
import com.common.dialog.CommonDialog;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.activity.commonViewModel.StudentViewModel;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/Security/AuthorizeDetailActivity")
public class AuthorizeDetailActivity extends BaseActivity<AuthorizeDetailDelegate> {

    /**
     * TAG doubles as the Intent extra key for the student id, so both startAction overloads and
     * onCreate must keep using the same constant.
     */
    private static final String TAG = "AuthorizeDetailActivity";


    private String studentId;
    private AuthorizeDetailViewModel detailViewModel;
    private String transferId;

    public static void startAction(Activity activity, String studentId) {
        Intent intent = new Intent(activity, AuthorizeDetailActivity.class);
        intent.putExtra(TAG, studentId);
        activity.startActivity(intent);
    }

    /**
     * Adds the transfer id under "TRANSFER_ID", the key that onCreate reads back into transferId.
     */
    public static void startAction(Activity activity, String studentId, String transferId) {
        Intent intent = new Intent(activity, AuthorizeDetailActivity.class);
        intent.putExtra(TAG, studentId);
        intent.putExtra("TRANSFER_ID", transferId);
        activity.startActivity(intent);
    }

    @Override
    protected Class<AuthorizeDetailDelegate> getDelegateClass() {
        return AuthorizeDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        studentId = getIntent().getStringExtra(TAG);
        // This stays null when the screen is launched through the two-argument startAction.
        transferId = getIntent().getStringExtra("TRANSFER_ID");

        viewDelegate.setBackListener(v -> finish());
        StudentViewModel studentViewModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        studentViewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        studentViewModel.getStudentDataLiveData(this).observe(this, dataDao -> {
            if (dataDao != null)
                viewDelegate.setChildrenData(dataDao);
        });
        // Student data is requested only for a non-empty id; without one, the children section is
        // never filled.
        if (!TextUtils.isEmpty(studentId))
            studentViewModel.getStudentDetailData(studentId);

        detailViewModel = ViewModelProviders.of(this).get(AuthorizeDetailViewModel.class);
        detailViewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        // Getting this LiveData also stores the context and creates the view model's progress
        // dialog helper, so it must come before getAuthorizationData below.
        detailViewModel.getAuthorizeDetailLiveData(this).observe(this, authorizeDetail -> {
            if (authorizeDetail != null) {
                // The loaded detail replaces the transfer id taken from the Intent, so a later
                // revoke uses the value the server returned.
                transferId = authorizeDetail.transferId;
                viewDelegate.setStatus(authorizeDetail);
            }

            if (authorizeDetail != null && authorizeDetail.studGranttranPeopleVO != null)
                viewDelegate.setPickUpPersonData(authorizeDetail.studGranttranPeopleVO);
        });

        // Empty ids are left out of the query instead of being sent as empty values; with neither
        // id present, the request carries no parameters.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(studentId))
            params.put("studentId", studentId);

        if (!TextUtils.isEmpty(transferId))
            params.put("transferId", transferId);

        detailViewModel.getAuthorizationData(params);
        // True shows a success toast and closes the screen; false keeps it open so the user can
        // try again.
        detailViewModel.getRepealAuthorizeLiveData(this).observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtils.show("撤销成功!");
                finish();
            } else
                ToastUtils.show("撤销失败，请重试!");
        });
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        this.viewDelegate.setOnClickListener(R.id.authorize_organization_btn, v -> {

            CommonDialog commonDialog = new CommonDialog(this);
            android.support.v7.app.AlertDialog dialog = commonDialog.setTitle("确认撤销授权？").create();
            commonDialog.setLeftClickList(v1 -> dialog.dismiss());
            commonDialog.setRightClickList(v1 -> {
                // Uses transferId as it stands when the user confirms: the loaded detail's value
                // if it has arrived, otherwise the Intent's.
                detailViewModel.repealAuthorizationPut(transferId);
                dialog.dismiss();
            });
            dialog.show();
        });
    }
}
