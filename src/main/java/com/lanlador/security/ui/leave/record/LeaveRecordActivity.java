/*
 * Shows one student's leave history: a header with the student's details, sick and casual leave
 * counts, a term label, and a paged, pull-to-refresh list of leave records. onCreate reads the two
 * ids from the intent, wires the adapter and refresh listeners, observes StudentViewModel and
 * LeaveRecordViewModel, and then asks for the student detail and page 1 of the records. Each
 * record response is appended to leaveRecordList, and the header counts and term label are
 * refreshed. Pull-to-refresh clears the list and reloads page 1. Load-more asks for the page after
 * the response's current page until current reaches total.
 */
package com.lanlador.security.ui.leave.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordBean;
import com.lanlador.security.ui.commonViewModel.StudentViewModel;
import com.lanlador.security.ui.leave.LeaveActivity;
import com.lanlador.security.ui.leave.details.LeaveDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LeaveRecordActivity
        extends BaseActivity<LeaveRecordDelegate>
        implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {
    private static final String TAG = "LeaveRecordActivity";
    /**
     * Compared by the adapter with a record's studentLeaveOperateType to decide whether the report
     * icon is shown.
     */
    public static final String LEAVE_REPORT_CODE = "2";
    /**
     * Compared by the adapter with a record's studentLeaveStatusCode; on a match the row shows
     * approveContent as the reply text.
     */
    public static final String LEAVE_REJECT_CODE = "3";
    /**
     * Used for the student detail request and passed on to LeaveActivity; the record query uses
     * studentUserId instead.
     */
    private String studentId;
    private String studentUserId;

    private LeaveRecordViewModel viewModel;

    /**
     * The rows shown by the adapter; it is only changed in place, and each change is followed by
     * setAdapterNotifyDataSetChanged.
     */
    private List<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao> leaveRecordList = new ArrayList<>();
    private int page = 1;
    private int limit = 10;
    /**
     * The most recent page response; it supplies the header counts and the paging numbers that
     * onLoadMore checks, and stays null until the first page arrives.
     */
    private LeaveRecordBean.DataDao mLeaveRecordBean;

    /**
     * The student id travels under the extra key "LeaveRecordActivity" and the user id under
     * "STUDENT_USER_ID"; onCreate reads the same two keys.
     */
    public static void startAction(
            Context context,
            String studentId,
            String studentUserId) {
        Intent intent = new Intent(context, LeaveRecordActivity.class);
        intent.putExtra("LeaveRecordActivity", studentId);
        intent.putExtra("STUDENT_USER_ID", studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected Class<LeaveRecordDelegate> getDelegateClass() {
        return LeaveRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        studentId = getIntent().getStringExtra("LeaveRecordActivity");
        studentUserId = getIntent().getStringExtra("STUDENT_USER_ID");

        // The adapter and both listeners are set before any request is made, so the first response
        // already has a list and an adapter to update.
        viewDelegate.initLeaveRecordAdapter(leaveRecordList,this);
        viewDelegate.setOnRefreshListener(this);
        viewDelegate.setOnLoadMoreListener(this);

        StudentViewModel studentViewModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        // Errors from the student detail request only show a toast; they do not touch the refresh
        // layout.
        studentViewModel.getErrorInfo().observe(
                this,
                (e -> {
                    ToastUtils.show(e.getMessage());
                }));
        studentViewModel.getStudentDataLiveData(this).observe(
                this,
                (studentDetailBean -> {
                    // A null detail is ignored, which leaves the header views as they were.
                    if (studentDetailBean != null) {
                        viewDelegate.setLeaveRecordHeadData(studentDetailBean);
                    }
                }));



        viewModel = ViewModelProviders.of(this).get(LeaveRecordViewModel.class);
        viewModel.getErrorInfo().observe(
                this,
                (exception) -> {
                    // Both indicators are finished on error, because the failure may answer either
                    // a refresh or a load-more.
                    viewDelegate.getRefreshLayout().finishRefresh();
                    viewDelegate.getRefreshLayout().finishLoadMore();
                    viewDelegate.showToast(exception.getMessage());
                });
        viewModel.getLeaveRecordData().observe(
                this,
                (leaveRecordBean -> {
                    viewDelegate.getRefreshLayout().finishRefresh();
                    viewDelegate.getRefreshLayout().finishLoadMore();
                    this.mLeaveRecordBean = leaveRecordBean;
                    // Records are appended, not replaced, so paging builds up the list; onRefresh
                    // clears it before it asks for page 1 again.
                    leaveRecordList.addAll(leaveRecordBean.studentLeavePtVOPage.records);
                    viewDelegate.setAdapterNotifyDataSetChanged();
                    setLeaveRecordHead();
                }));


        // Each request is made only when its id arrived in the intent; with no studentUserId the
        // list stays empty until a pull-to-refresh.
        if(!TextUtils.isEmpty(studentId)){
            studentViewModel.getStudentDetailData(studentId);
        }
        if(!TextUtils.isEmpty(studentUserId)) {
            viewModel.refreshLeaveRecordData(this,studentUserId,page,limit);
        }

    }

    /**
     * Fills the counts from the latest page and picks the term label from the first record's
     * effectiveDt. That date is split on "-" and its second part is read as the month: a date of
     * the form "yyyy-09-dd" gives 9, which is at least 8, so the later-term label is used, while
     * "yyyy-03-dd" gives the earlier one. effectiveDt needs at least one "-" and a numeric month.
     */
    private void setLeaveRecordHead() {
        if (mLeaveRecordBean == null) return;


        viewDelegate.setSickLeaveText(String.valueOf(mLeaveRecordBean.sickLeaveCount));
        viewDelegate.setCasualLeaveText(String.valueOf(mLeaveRecordBean.leaveCount));

        if (leaveRecordList.size() > 0) {
            String[] effectiveDt = leaveRecordList.get(0).effectiveDt.split("-");
            if (Integer.parseInt(effectiveDt[1]) >= 8) {
                viewDelegate.setLeaveRecordYearText(effectiveDt[0] + "年下学期累计请假");
            } else {
                viewDelegate.setLeaveRecordYearText(effectiveDt[0] + "年上学期累计请假");
            }
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setBackListener(v -> finish());
        // The explain page gets the current student and token from UserHelper rather than from
        // this screen's intent extras, and they are appended to the page URL as a query string.
        viewDelegate.setExplainListener(v -> {
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String studentId = UserHelper.getInstance().getCurrentStudentId();
            String token = UserHelper.getInstance().getUserToken();
            String param =
                    "?studentUserId=" + studentUserId
                    + "&studentId=" + studentId
                    + "&token=" + token;

            BrowserActivity.startAction(
                    this, R.string.leave_explain_title
                    , URLS.LEAVE_STUDENT_EXPLAIN_WEB+param);
        });


        viewDelegate.setMenuListener(v -> {
            // Opens the leave application for this student and closes this screen, so it is not
            // left underneath.
            LeaveActivity.startAction(this,studentId);
            finish();
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The record is looked up by position in leaveRecordList; the detail screen opens only
        // when the record has a non-empty leaveId.
        LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao recordsDao = leaveRecordList.get(position);
        if ( recordsDao!= null
            &&!TextUtils.isEmpty(recordsDao.leaveId) ){
            LeaveDetailActivity.newInstance(this,recordsDao.leaveId);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page is reset and the list cleared before reloading, because the data observer
        // appends what it receives.
        page = 1;
        leaveRecordList.clear();
        viewDelegate.setAdapterNotifyDataSetChanged();
        viewModel.refreshLeaveRecordData(this,studentUserId,page,limit);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Nothing more is fetched before the first page arrives or once current has reached total;
        // the indicators are still finished so the spinner stops. For example, current 2 with
        // total 3 requests page 3, while current 3 with total 3 stops.
        if ( mLeaveRecordBean == null
                || mLeaveRecordBean.studentLeavePtVOPage.current >= mLeaveRecordBean.studentLeavePtVOPage.total ) {
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
        } else {
            page = mLeaveRecordBean.studentLeavePtVOPage.current+1;
            viewModel.refreshLeaveRecordData(this,studentUserId,page,limit);
        }
    }
}
