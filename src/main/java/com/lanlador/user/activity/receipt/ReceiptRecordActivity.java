package com.lanlador.user.activity.receipt;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.lanlador.user.activity.receipt.detail.ReceiptRecordDetailActivity;
import com.lanlador.user.dao.ReceiptRecordBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回执记录列表
 */
public class ReceiptRecordActivity extends BaseActivity<ReceiptRecordDelegate> implements OnRefreshListener,
        OnLoadMoreListener, ReceiptRecordDelegate.OnItemClickListener {

    private ReceiptRecordViewModel viewModel;

    /**
     * The adapter is built on this exact list, so it is only changed in place (clear/addAll) and
     * never reassigned. Otherwise the adapter would stop seeing the records.
     */
    private List<ReceiptRecordBean.DataDao.RecordsDao> mList = new ArrayList<>();

    /**
     * Pages are 1-based; limit is the page size sent with every request.
     */
    private int page = 1;
    private int limit = 10;

    @Override
    protected Class<ReceiptRecordDelegate> getDelegateClass() {
        return ReceiptRecordDelegate.class;
    }

    private ReceiptRecordBean.DataDao mDataDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDelegate.setTitle(view -> finish());

        // Must run before setEmptyView, which uses the adapter created here.
        viewDelegate.setReceiptRecordAdapter(mList);

        viewDelegate.setEmptyView();

        viewModel = ViewModelProviders.of(this).get(ReceiptRecordViewModel.class);

        // Each response stops both the refresh and load-more indicators. A response with records is
        // appended, and for page 1 it replaces the list. A null response, or one without records,
        // leaves the list as it is.
        viewModel.getRecordBeanMutableLiveData().observe(this, receiptRecordBean -> {
            // Kept even when null, so onLoadMore pages from the latest response only.
            mDataDao = receiptRecordBean;
            viewDelegate.getRefreshLayout().finishLoadMore();
            viewDelegate.getRefreshLayout().finishRefresh();
            if (receiptRecordBean != null && receiptRecordBean.records != null) {
                if (page == 1)
                    mList.clear();
                mList.addAll(receiptRecordBean.records);
                viewDelegate.notifyDataSetChanged();
            }
        });
        // A failed request stops both indicators too, and leaves the list as it is.
        viewModel.getErrorInfo().observe(this, e -> {
            viewDelegate.getRefreshLayout().finishLoadMore();
            viewDelegate.getRefreshLayout().finishRefresh();
        });

        viewModel.getBulletinReceiptList(page, limit);

        viewDelegate.setItemClick(this);

        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is cleared when the first page arrives, so it replaces the list instead of being
        // appended to it.
        page = 1;
        viewModel.getBulletinReceiptList(page, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more only stops its indicator until the first response has arrived.
        if (mDataDao == null) {
            viewDelegate.getRefreshLayout().finishLoadMore();
            return;
        }
        // The next page comes from the server's current, not from the local counter. For example,
        // current 2 and total 5 requests page 3, while current 5 and total 5 just stops the
        // indicator.
        if (mDataDao.current < mDataDao.total) {
            page = mDataDao.current + 1;
            viewModel.getBulletinReceiptList(page, limit);
        } else {
            viewDelegate.getRefreshLayout().finishLoadMore();
        }
    }

    @Override
    public void onItemClick(ReceiptRecordBean.DataDao.RecordsDao itemData) {
        if (itemData != null)
            ReceiptRecordDetailActivity.startAction(this, itemData.userId, itemData.bulletinId, itemData.isFavor);
    }
}
