/*
 * Shows one authorization record: the student's profile, the record's status and the pickup
 * person. It also lets the user revoke an authorization whose status is waiting. StudentViewModel
 * supplies the profile from studentId. AuthorizeDetailViewModel loads the record using whichever
 * of studentId and transferId were passed, and later revokes by transferId. Each record result
 * overwrites transferId, so the revoke button acts on the record last shown. A true revoke result
 * shows a success toast and closes the screen; false shows a retry toast.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.business.BusinessException;
import com.common.dialog.CommonDialog;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeDetailBean;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.StudentViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe :授权记录详情
 */
public class AuthorizeDetailActivity extends BaseActivity<AuthorizeDetailDelegate> {

    private static final String TAG = "AuthorizeDetailActivity";
    /**
     * Both ids come from intent extras, read under TAG and "TRANSFER_ID".
     */
    private String studentId;
    /**
     * Starts as the extra, which is null for the one-argument startAction, and is replaced by the
     * server's value when a record arrives.
     */
    private String transferId;
    private AuthorizeDetailViewModel detailViewModel;

    /**
     * Opens the screen without a transfer id, so the detail request carries only studentId.
     */
    public static void startAction(Activity context, String studentId) {
        Intent intent = new Intent(context, AuthorizeDetailActivity.class);
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }

    /**
     * Stores transferId under "TRANSFER_ID", the key onCreate reads.
     */
    public static void startAction(Activity context, String studentId, String transferId) {
        Intent intent = new Intent(context, AuthorizeDetailActivity.class);
        intent.putExtra(TAG, studentId);
        intent.putExtra("TRANSFER_ID", transferId);
        context.startActivity(intent);
    }

    @Override
    protected Class<AuthorizeDetailDelegate> getDelegateClass() {
        return AuthorizeDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        transferId = getIntent().getStringExtra("TRANSFER_ID");
        viewDelegate.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StudentViewModel studentViewModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        studentViewModel.getErrorInfo().observe(this, new Observer<BusinessException>() {
            @Override
            public void onChanged(BusinessException e) {
                //提示错误信息
                ToastUtils.show(e.getMessage());
            }
        });
        studentViewModel.getStudentDataLiveData(this).observe(this, new Observer<AuthorizeStudentBean.DataDao>() {
            @Override
            public void onChanged(AuthorizeStudentBean.DataDao studentData) {
                if (studentData != null) {
                    viewDelegate.setChildrenData(studentData);
                }
            }
        });
        if (!TextUtils.isEmpty(studentId)) {
            studentViewModel.getStudentDetailData(studentId);
        }
        // Both view models feed their own error LiveData into the same toast.
        detailViewModel = ViewModelProviders.of(this).get(AuthorizeDetailViewModel.class);
        detailViewModel.getErrorInfo().observe(this, new Observer<BusinessException>() {
            @Override
            public void onChanged(BusinessException e) {
                //提示错误信息
                ToastUtils.show(e.getMessage());
            }
        });
        // getAuthorizeDetailLiveData also creates the DialogUtils and stores this activity as the
        // context. getAuthorizationData uses both to show its progress dialog, so this call must
        // precede the request.
        detailViewModel.getAuthorizeDetailLiveData(this).observe(this, new Observer<AuthorizeDetailBean.AuthorizeDetail>() {
            @Override
            public void onChanged(AuthorizeDetailBean.AuthorizeDetail authorizeDetail) {
                if (authorizeDetail != null) {
                    // Taking transferId from the server lets a screen opened with studentId alone
                    // still send a revoke.
                    transferId = authorizeDetail.transferId;
                    viewDelegate.setStatus(authorizeDetail);
                }
                // Pickup-person fields are filled only when the record carries that object;
                // otherwise the views keep their previous content.
                if (authorizeDetail != null && authorizeDetail.studGranttranPeopleVO != null) {
                    viewDelegate.setPickUpPersonData(authorizeDetail.studGranttranPeopleVO);
                }
            }
        });
        // Only non-empty ids go into the map. For example, opening with studentId only sends
        // {studentId}, and with both ids empty the request carries no parameters.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(studentId)) {
            params.put("studentId", studentId);
        }
        if (!TextUtils.isEmpty(transferId)) {
            params.put("transferId", transferId);
        }
        detailViewModel.getAuthorizationData(params);
        // getRepealAuthorizeLiveData creates the LiveData that repealAuthorizationPut posts into.
        // It is registered here, before any revoke can start, because a revoke only begins from a
        // button tap.
        detailViewModel.getRepealAuthorizeLiveData(this).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRepeal) {
                if (isRepeal) {
                    ToastUtils.show("撤销成功!");
                    finish();
                }else {
                    ToastUtils.show("撤销失败，请重试!");
                }

            }
        });

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.authorize_organization_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button only dismisses the dialog. The right button sends the revoke for
                // the current transferId and then dismisses.
                CommonDialog builder = new CommonDialog(AuthorizeDetailActivity.this);
                final AlertDialog dialog1 = builder.setTitle("确认撤销授权？").create();
                builder.setLeftClickList(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                builder.setRightClickList(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // transferId is the latest value set by the detail observer, or the extra
                        // if no record has arrived yet.
                        detailViewModel.repealAuthorizationPut(transferId);
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });
    }
}
