/*
 * Shows one student's leave history as a paged, pull-to-refresh list under a header with the
 * student's profile, sick and casual leave counts and a semester label. onCreate reads two ids
 * from the launching intent and hands leaveRecordList to the delegate's adapter. It then registers
 * observers on StudentViewModel and LeaveRecordViewModel before asking either for data, so the
 * first responses already have a listener. Each leave-record response is appended to
 * leaveRecordList, which the adapter displays, and is stored in mLeaveRecordBean, which onLoadMore
 * reads to pick the next page; onRefresh empties the list and starts again at page 1.
 */
package com.lanlador.security.activity.leave.record;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.androidkit.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.activity.commonViewModel.StudentViewModel;
import com.lanlador.security.activity.leave.LeaveActivity;
import com.lanlador.security.activity.leave.details.LeaveDetailActivity;
import com.lanlador.security.dao.leave.LeaveRecordBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*请假记录*/
public class LeaveRecordActivity extends BaseActivity<LeaveRecordDelegate> implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {

    private static final String TAG = "LeaveRecordActivity";

    /**
     * Compared in LeaveRecordDelegate with a record's studentLeaveOperateType to decide whether
     * the report icon shows.
     */
    public static final String LEAVE_REPORT_CODE = "2"; //请假报备审批操作类型码
    /**
     * Compared in LeaveRecordDelegate with a record's studentLeaveStatusCode; a match shows the
     * approver's reply text.
     */
    public static final String LEAVE_REJECT_CODE = "3"; //请假审批被拒绝状态码

    private String studentId;
    private String studentUserId;
    private LeaveRecordViewModel viewModel;
    /**
     * Handed to the adapter in onCreate; adding to or clearing this list and then notifying the
     * delegate is how rows change.
     */
    private List<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao> leaveRecordList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; limit is the page size sent with every request.
     */
    private int page = 1;
    private int limit = 10;
    private LeaveRecordBean.DataDao mLeaveRecordBean;

    /**
     * studentId is stored under the key LeaveRecordActivity and studentUserId under
     * STUDENT_USER_ID, the same keys onCreate reads back.
     */
    public static void startAction(Context context, String studentId, String studentUserId) {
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

        viewDelegate.initLeaveRecordAdapter(leaveRecordList, this);
        viewDelegate.setOnRefreshListener(this);
        viewDelegate.setOnLoadMoreListener(this);

        // 学生数据刷新
        StudentViewModel studentViewModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        studentViewModel.getErrorInfo().observe(this, e->{
            ToastUtils.show(e.getMessage());
        });
        studentViewModel.getStudentDataLiveData(this).observe(this, studentData->{
            if(studentData != null){
                viewDelegate.setLeaveRecordHeadData(studentData);
            }
        });

        viewModel = ViewModelProviders.of(this).get(LeaveRecordViewModel.class);
        viewModel.getErrorInfo().observe(this, e->{
            // Both indicators are stopped on error as on success, since the failed request may
            // have come from either a refresh or a load-more.
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            viewDelegate.showToast(e.getMessage());
        });
        viewModel.getLeaveRecordData().observe(this, mLeaveRecordBean->{
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            this.mLeaveRecordBean = mLeaveRecordBean;
            leaveRecordList.addAll(mLeaveRecordBean.studentLeavePtVOPage.records);
            viewDelegate.setAdapterNotifyDataSetChanged();
            setLeaveRecordHead();
        });

        // studentId drives the header's student details and studentUserId the record list; each
        // request is skipped when its id is empty or missing.
        if (!TextUtils.isEmpty(studentId)){
            studentViewModel.getStudentDetailData(studentId);
        }

        if (!TextUtils.isEmpty(studentUserId)){
            viewModel.refreshLeaveRecordData(this, studentUserId,page , limit);
        }
    }

    private void setLeaveRecordHead() {
        if(mLeaveRecordBean ==null) return;
        viewDelegate.setSickLeaveText( String.valueOf(mLeaveRecordBean.sickLeaveCount) );
        viewDelegate.setCasualLeaveText( String.valueOf(mLeaveRecordBean.leaveCount)) ;
        if( leaveRecordList.size() > 0) {
            // The semester comes from the first record's effectiveDt split on '-': for 2019-09-02
            // the month 09 is at least 8, giving 2019年下学期累计请假, while 2020-03-10 gives
            // 2020年上学期累计请假.
            String effectiveTime = leaveRecordList.get(0).effectiveDt;
            String[] times = effectiveTime.split("-");
            if(Integer.parseInt(times[1])>=8){
                viewDelegate.setLeaveRecordYearText(times[0] +"年下学期累计请假");
            }else{
                viewDelegate.setLeaveRecordYearText(times[0] +"年上学期累计请假");
            }
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // 返回事件监听
        viewDelegate.setOnClickListener(R.id.iv_top_left, v->{
            finish();
        });

        // 请假说明
        viewDelegate.setOnClickListener(R.id.iv_top_menu_query, v->{
            BrowserActivity.startAction(this, R.string.leave_explain_title, URLS.LEAVE_STUDENT_EXPLAIN_WEB);
        });

        // 添加事件监听
        viewDelegate.setOnClickListener(R.id.iv_top_right, v->{
            LeaveActivity.startAction(this, studentId);
            finish();
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used as an index into leaveRecordList, the list the adapter shows; a record
        // without a leaveId opens no detail screen.
        LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao data = leaveRecordList.get(position);
        if (data != null && !TextUtils.isEmpty(data.leaveId)){
            LeaveDetailActivity.newInstance(this, data.leaveId);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page and emptying the list first means the new response is appended to an
        // empty list rather than after stale rows.
        page =1;
        leaveRecordList.clear();
        viewDelegate.setAdapterNotifyDataSetChanged();
        viewModel.refreshLeaveRecordData(this, studentUserId,page,limit);
    }
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // No request is made before the first response has arrived or once the page's current
        // value reaches total, and the indicators are stopped so load-more does not keep spinning.
        // Example: current 2 and total 5 request page 3.
        if(mLeaveRecordBean == null || mLeaveRecordBean.studentLeavePtVOPage.current >= mLeaveRecordBean.studentLeavePtVOPage.total){
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            return;
        }
        page = mLeaveRecordBean.studentLeavePtVOPage.current+1;
        viewModel.refreshLeaveRecordData(this, studentUserId,page,limit);
    }
}
