/*
 * Shows one leave request, fetched by id, and offers the next action its status allows.
 * newInstance puts the id in the intent under TAG. onCreate reads it and, if it is non-empty,
 * observes the view model's record, while request errors are shown as toasts. initData stores the
 * record and its status code, and the button handler reads both later: a passed leave opens the
 * elimination screen, and a rejected one reopens the leave form for the same student. A RESULT_OK
 * from the elimination request code closes this page.
 */
package com.lanlador.security.ui.leave.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;
import com.lanlador.security.ui.leave.LeaveActivity;
import com.lanlador.security.ui.leave.elimination.LeaveEliminationActivity;

/**
 * 请假详情 通过或者撤销页面
 * <p>
 */
@Route(path = "/Security/LeaveDetailActivity")
public class LeaveDetailActivity extends BaseActivity<LeaveRecordDetailDelegate> {
    /**
     * Last loaded record, kept for the button handler, which passes it or its student id onward;
     * null until initData runs.
     */
    private LeaveRecordDetailData mLeaveRecordDetailData;

    public static final int LEAVE_AUDIT_STATE = 2;  //审核中
    public static final int LEAVE_REJECT_STATE = 3;  //驳回
    public static final int LEAVE_PASS_STATE = 4;   //已通过

    public static final String TAG = "LeaveDetailActivity";
    /**
     * Status of the loaded record. It stays 0 until data arrives, and 0 matches no state constant,
     * so an earlier click does nothing.
     */
    private int stateCode;

    public static void newInstance(Context context, String leaveId) {
        Intent intent = new Intent(context, LeaveDetailActivity.class);
        intent.putExtra(TAG, leaveId);
        context.startActivity(intent);
    }

    @Override
    protected Class<LeaveRecordDetailDelegate> getDelegateClass() {
        return LeaveRecordDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String leaveId = getIntent().getStringExtra(TAG);
        final LeaveRecordDetailViewModel recordDetailViewModel = ViewModelProviders.of(this).get(LeaveRecordDetailViewModel.class);
        recordDetailViewModel.getErrorInfo().observe(this, businessException -> ToastUtils.show(businessException.getMessage()));
        // Without an id no request is made and the page stays empty, but errors are still
        // observed.
        if (!TextUtils.isEmpty(leaveId)) {
            // The view model fetches only on the first call, so after recreation the cached record
            // is delivered again without a new request.
            recordDetailViewModel.getLeaveRecordDetailViewModel(this, leaveId).observe(this, this::initData);
        }
    }

    private void initData(LeaveRecordDetailData data) {
        if (null == data) {
            return;
        }
        mLeaveRecordDetailData = data;
        stateCode = data.getStudentLeaveStatusCode();
        // Status 2 sets the audit title and leaves the button unchanged. Status 3 sets the reject
        // title and a resubmit button. Status 4 sets the pass title and a report-back button,
        // unless the operate type is "2", which gets the report title and no button.
        if (stateCode == LEAVE_AUDIT_STATE) {
            viewDelegate.setTitle(R.string.leave_record_detail_audit_title);
        } else if (stateCode == LEAVE_REJECT_STATE) {
            viewDelegate.setTitle(R.string.leave_record_detail_reject_title);
            viewDelegate.setLeaveDetailButton(true, R.string.leave_record_detail_again);
        } else if (stateCode == LEAVE_PASS_STATE) {
            if ("2".equals(data.getStudentLeaveOperateType())) {
                viewDelegate.setTitle(R.string.leave_record_detail_report_title);
            } else {
                viewDelegate.setTitle(R.string.leave_record_detail_pass_title);
                viewDelegate.setLeaveDetailButton(true, R.string.leave_record_detail_report);
            }
        }
        // The fields are filled for every non-null record, even when the status code matches none
        // of the constants.
        viewDelegate.setLeaveDetailData(data);
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> LeaveDetailActivity.this.finish());

        viewDelegate.setExplainListener(v -> {
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String studentId = UserHelper.getInstance().getCurrentStudentId();
            String userToken = UserHelper.getInstance().getUserToken();
            // The student ids and token are read at click time, not when the record loaded.
            String targetUrl = URLS.LEAVE_STUDENT_EXPLAIN_WEB + "?studentUserId=" + studentUserId + "&studentId=" + studentId + "&token=" + userToken;
            BrowserActivity.startAction(LeaveDetailActivity.this, R.string.leave_explain_title, targetUrl);
        });

        viewDelegate.setOnClickListener(R.id.leave_detail_btn_save, v -> {
            LeaveDetailActivity.this.jumpJudge();
        });
    }

    private void jumpJudge() {
        // These are the same status checks as in initData, so the action matches the label given
        // to the button there.
        if (stateCode == LeaveDetailActivity.LEAVE_PASS_STATE) {  // 销假
            LeaveEliminationActivity.startAction(this, mLeaveRecordDetailData);
            finish();
        } else if (stateCode == LeaveDetailActivity.LEAVE_REJECT_STATE) {   // 再次编辑发起请假
            LeaveActivity.startAction(this, mLeaveRecordDetailData.getStudentId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only a successful result for the elimination request code closes this page; cancelled or
        // other results leave it open.
        if (requestCode == LeaveEliminationActivity.REQUEST_CODE) {
            LeaveDetailActivity.this.finish();
        }
    }

}
