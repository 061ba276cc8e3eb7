/*
 * Lists a student's authorization records, with pull-to-refresh and load-more, below a header that
 * shows the student's profile and two counts. onCreate reads the student id, observes
 * StudentViewModel for the header and AuthorizeRecordViewModel for the records, and requests both
 * only when the id is non-empty. Every record response replaces the list contents with that
 * response's records and stops any running refresh or load-more. Tapping a row opens the detail
 * screen for that record's transfer id.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeRecordBean;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.StudentViewModel;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeRecordActivity extends BaseActivity<AuthorizeRecordDelegate>
        implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "AuthorizeRecordActivity";
    private AuthorizeRecordViewModel viewModel;
    /**
     * The same list instance is handed to the adapter and changed in place, so the adapter sees
     * every update without being given a new list.
     */
    private List<AuthorizeRecordBean.DataDao.VgranttransferTOListDao> recordList = new ArrayList<>();
    private AuthorizeRecordBean.DataDao mAuthorizeRecordData;
    /**
     * page starts at 1. onRefresh resets it to 1, and onLoadMore raises it by one before each
     * request.
     */
    private int page = 1,limit = 10;
    private String studentId;
    public static void startAction(Activity ctx,String studentId){
        Intent intent = new Intent(ctx,AuthorizeRecordActivity.class);
        intent.putExtra(TAG,studentId);
        ctx.startActivity(intent);
    }
    @Override
    protected Class<AuthorizeRecordDelegate> getDelegateClass() {
        return AuthorizeRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        StudentViewModel studentViewModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        studentViewModel.getErrorInfo().observe(this,e-> ToastUtils.show(e.getMessage()));
        studentViewModel.getStudentDataLiveData(AuthorizeRecordActivity.this).observe(this, studentData->{
            if (studentData!=null){
                viewDelegate.setChildrenData(studentData);
            }
        });
        // The adapter must exist before setEmptyView runs, because setEmptyView attaches the empty
        // view to it.
        viewDelegate.initLeaveRecordAdapter(recordList,this);
        viewModel = ViewModelProviders.of(this).get(AuthorizeRecordViewModel.class);
        viewDelegate.setEmptyView();
        viewModel.getRecordBeanMutableLiveData().observe(this,this::checkData);
        // With no student id, neither request is made and the list shows its empty view.
        if (!TextUtils.isEmpty(studentId)){
            studentViewModel.getStudentDetailData(studentId);
            viewModel.refreshAuthorizeRecordData(this,studentId,page,limit);
        }
    }
    private void checkData(AuthorizeRecordBean.DataDao dataDao) {
        // Contents are replaced on every response, so after a load-more the list holds only that
        // page's records.
        recordList.clear();
        // Both indicators are stopped whichever one triggered the request, and this happens before
        // the null check so a null response also stops them.
        viewDelegate.getRefreshLayout().finishRefresh();
        viewDelegate.getRefreshLayout().finishLoadMore();
        if (dataDao==null){
            return;
        }
        mAuthorizeRecordData = dataDao;
        // Counts are numbers in the response and are converted to text for the header.
        viewDelegate.setAgencyNum(String.valueOf(dataDao.agencyNum));
        viewDelegate.setPeopleNum(String.valueOf(dataDao.peopleNum));
        //更新列表数据
        if (dataDao.vgranttransferTOList!=null){
            recordList.addAll(dataDao.vgranttransferTOList);
        }
        viewDelegate.setAdapterNotifyDataSetChanged();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setOnClickListener(R.id.iv_top_left, v-> finish());
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AuthorizeRecordBean.DataDao.VgranttransferTOListDao dataDao = recordList.get(position);
        // The record's transfer id and the screen's student id select what the detail page shows.
        AuthorizeDetailActivity.startAction(this,studentId,dataDao.transferId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        viewModel.refreshAuthorizeRecordData(this,studentId,page,limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        viewModel.refreshAuthorizeRecordData(this,studentId,page,limit);
    }
}
