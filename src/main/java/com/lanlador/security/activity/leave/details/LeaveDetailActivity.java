/*
 * Shows the details of one leave record, fetched through LeaveRecordDetailViewModel by the leave
 * id passed in the intent extra keyed by TAG. When the record arrives, initData stores it and its
 * status code, and picks the title and the optional action button from that code. Tapping the
 * button runs jumpJudge, which reads the same stored fields and opens either the report-back
 * screen or a fresh leave application. Before data arrives, stateCode is 0, which matches no
 * branch, so a click then does nothing.
 */
package com.lanlador.security.activity.leave.details;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.activity.leave.LeaveActivity;
import com.lanlador.security.activity.leave.elimination.LeaveEliminationActivity;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;

@Route(path = "/Security/LeaveDetailActivity")
public class LeaveDetailActivity extends BaseActivity<LeaveRecordDetailDelegate>{

    /**
     * Also used as the intent extra key for the leave id in newInstance and onCreate.
     */
    public static final String TAG="LeaveDetailActivity";

    /**
     * Compared against getStudentLeaveStatusCode(); any other code leaves the title and the button
     * as the layout sets them.
     */
    public static final int LEAVE_AUDIT_STATE = 2;  //正在审核
    public static final int LEAVE_REJECT_STATE = 3; //已拒绝
    public static final int LEAVE_PASS_STATE = 4; //已通过

    /**
     * Filled by initData and read by jumpJudge.
     */
    private int stateCode;
    private LeaveRecordDetailData mLeaveRecordDetailData;

    @Override
    protected Class<LeaveRecordDetailDelegate> getDelegateClass() {
        return LeaveRecordDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String leaveId = getIntent().getStringExtra(TAG);
        // The view model outlives a configuration change, and its getter sends the request only on
        // its first call, so a recreated screen reuses the loaded record without fetching it
        // again.
        LeaveRecordDetailViewModel viewModel = ViewModelProviders.of(this).get(LeaveRecordDetailViewModel.class);
        // Both server-side result errors and network failures from the view model end up here as a
        // toast.
        viewModel.getErrorInfo().observe(this, exception ->  ToastUtils.show(exception.getMessage()));
        // With a missing or empty id no request is made, and only the static layout is shown.
        if (!TextUtils.isEmpty(leaveId)) {
            viewModel.getLeaveRecordDetailViewModel(this,leaveId).observe(this, this::initData);
        }
    }

    /**
     * 设置请假详情内容，需要根据状态码，制定请假的样式信息
     * @param leaveRecordDetailData
     */
    private void initData(LeaveRecordDetailData leaveRecordDetailData) {
        // A null record changes nothing, so stateCode and the stored record keep their earlier
        // values.
        if (leaveRecordDetailData == null) return;
        mLeaveRecordDetailData = leaveRecordDetailData;
        stateCode = leaveRecordDetailData.getStudentLeaveStatusCode();
        if (stateCode == LEAVE_AUDIT_STATE) {
            viewDelegate.setTitle(R.string.leave_record_detail_audit_title);
        }
        else if (stateCode == LEAVE_REJECT_STATE) {
            viewDelegate.setTitle(R.string.leave_record_detail_reject_title);
            viewDelegate.setLeaveDetailButton(true,R.string.leave_record_detail_again);
        }
        else if (stateCode == LEAVE_PASS_STATE) {
            String leaveOperType = leaveRecordDetailData.getStudentLeaveOperateType();
            // For an approved leave, operate type "2" gets the reported title with no button; any
            // other value gets the approved title plus a button to report back.
            if ("2".equals(leaveOperType)) {
                viewDelegate.setTitle(R.string.leave_record_detail_report_title);
            }
            else {
                viewDelegate.setTitle(R.string.leave_record_detail_pass_title);
                viewDelegate.setLeaveDetailButton(true,R.string.leave_record_detail_report);
            }
        }

        // Detail fields are filled for every status, including codes that match none of the
        // branches above.
        viewDelegate.setLeaveDetailData(leaveRecordDetailData);

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Left icon closes the screen, and the right icon opens the leave explanation page in the
        // in-app browser.
        viewDelegate.setOnClickListener(R.id.iv_top_left,v -> LeaveDetailActivity.this.finish());
        viewDelegate.setOnClickListener(R.id.iv_top_right, v ->
                BrowserActivity.startAction(LeaveDetailActivity.this,R.string.leave_explain_title , URLS.LEAVE_STUDENT_EXPLAIN_WEB));
        viewDelegate.setOnClickListener(R.id.leave_detail_btn_save, v -> jumpJudge());
    }

    /**
     * 根据状态码判断，是否可以进行请假上报或者重新请假
     */
    private void jumpJudge() {

        // For an approved leave, the report-back screen gets the whole record, and this screen
        // closes at once.
        if (stateCode == LEAVE_PASS_STATE) {
            LeaveEliminationActivity.startAction(this,mLeaveRecordDetailData);
            finish();
        }
        else if (stateCode == LEAVE_REJECT_STATE) {
            // For a rejected leave, a new application is opened for the same student, and this
            // screen stays open underneath.
            LeaveActivity.startAction(this,mLeaveRecordDetailData.getStudentId());
        }


    }

    /**
     * @function 跳转请假详情
     * @param context 上下文
     * @param leaveId 请假id
     */
    public static void newInstance(Context context, String leaveId) {
        // The leave id travels under the TAG key, which onCreate reads back.
        Intent intent = new Intent(context, LeaveDetailActivity.class);
        intent.putExtra(TAG, leaveId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. An OK result with the report-back request code closes this
        // screen too.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case LeaveEliminationActivity.REQUEST_CODE:
                finish();
                break;
        }
    }
}
