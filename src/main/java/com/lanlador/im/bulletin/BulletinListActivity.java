/*
 * Screen that fills one list, which the adapter also shows, with notices fetched page by page
 * through ReceiptRecordViewModel. initView asks for page 1, and each page that arrives is kept as
 * lastPage while its records are appended. Scrolling to the bottom asks for page current + 1 as
 * long as current is below total, and sets lastPage to null so that further scroll events ask for
 * nothing until an answer comes. On an error the page kept in requestedAfter is put back, so the
 * next scroll tries again. A tap on a row opens its detail with userId, bulletinId and isFavor.
 */
package com.lanlador.im.bulletin;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.user.activity.receipt.ReceiptRecordViewModel;
import com.lanlador.user.activity.receipt.detail.ReceiptRecordDetailActivity;
import com.lanlador.user.dao.ReceiptRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices sent to the user, newest first, a page at a time; a notice opens with its text and
 * the user's receipt.
 */
public class BulletinListActivity extends BaseTitleActivity {
    private static final int LIMIT = 20;
    private final List<ReceiptRecordBean.DataDao.RecordsDao> list = new ArrayList<>();
    private ReceiptRecordViewModel viewModel;
    private BulletinAdapter adapter;
    /**
     * The latest page received. It is null while a request is in flight, and that null blocks
     * further requests.
     */
    private ReceiptRecordBean.DataDao lastPage;
    /**
     * The page that was current before the request in flight; it is restored on an error so paging
     * can continue.
     */
    private ReceiptRecordBean.DataDao requestedAfter;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, BulletinListActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.im_bulletin_list_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.im_bulletin_list_title);
        RecyclerView recyclerView = findViewById(R.id.bulletin_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BulletinAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            ReceiptRecordBean.DataDao.RecordsDao item = list.get(position);
            ReceiptRecordDetailActivity.startAction(this, item.userId, item.bulletinId, item.isFavor);
        });
        // The next page is asked for when the last row comes into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) returns false once the list cannot move further down. For
                // example, current 2 with total 5 asks for page 3, while current 5 with total 5
                // asks for nothing.
                if (!rv.canScrollVertically(1) && lastPage != null && lastPage.current < lastPage.total) {
                    int next = lastPage.current + 1;
                    requestedAfter = lastPage;
                    lastPage = null;
                    viewModel.getBulletinList(next, LIMIT);
                }
            }
        });

        viewModel = ViewModelProviders.of(this).get(ReceiptRecordViewModel.class);
        viewModel.getErrorInfo().observe(this, e -> {
            ToastUtils.show(e.getMessage());
            // The page is restored only while a request is pending; an error that arrives while
            // lastPage is set leaves it unchanged.
            if (lastPage == null) {
                lastPage = requestedAfter;
            }
        });
        viewModel.getRecordBeanMutableLiveData().observe(this, page -> {
            // A null page leaves lastPage null and requestedAfter is not restored, so no further
            // pages are asked for.
            lastPage = page;
            if (page != null && page.records != null) {
                list.addAll(page.records);
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.getBulletinList(1, LIMIT);
    }

    static class BulletinAdapter extends BaseQuickAdapter<ReceiptRecordBean.DataDao.RecordsDao, BaseViewHolder> {

        BulletinAdapter(@Nullable List<ReceiptRecordBean.DataDao.RecordsDao> data) {
            super(R.layout.im_bulletin_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiptRecordBean.DataDao.RecordsDao item) {
            // bulletinTypeCodeStr is ";"-separated and starts with the bulletin type.
            String type = item.bulletinTypeCodeStr == null ? "" : item.bulletinTypeCodeStr.split(";")[0];
            // Without a type the title is shown bare; otherwise the type goes in brackets before
            // it, so a code string "notice;x" gives 【notice】 followed by the title.
            helper.setText(R.id.bulletin_item_title_tv, type.isEmpty() ? item.bulletinTitle : "【" + type + "】 " + item.bulletinTitle);
            helper.setText(R.id.bulletin_item_time_tv, item.effectiveDt);
            // A non-greedy match removes anything shaped like a tag, so "<p>Hi</p>" becomes "Hi".
            helper.setText(R.id.bulletin_item_content_tv, item.content == null ? "" : item.content.replaceAll("<.*?>", ""));
        }
    }
}
