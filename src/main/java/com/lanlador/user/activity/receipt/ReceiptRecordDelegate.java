/*
 * Builds the views for the receipt-record list: a title bar, a pull-to-refresh layout and a
 * RecyclerView whose inner adapter renders each record row. The owning activity calls setTitle,
 * setReceiptRecordAdapter and setEmptyView in that order, then hands over its item-click and
 * refresh/load-more listeners. The activity owns the record list, changes it itself and then calls
 * notifyDataSetChanged. Row clicks reach the activity through the stored listener field.
 */
package com.lanlador.user.activity.receipt;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.lanlador.user.R;
import com.lanlador.user.dao.ReceiptRecordBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 回执记录列表
 */
public class ReceiptRecordDelegate extends StatusDelegate {

    private TitleView titleView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_receipt_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // titleView is assigned only here, so setTitle works only after initWidget has run.
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_receipt_record_title);

        // getRefreshLayout returns null until this assignment has run.
        mRefreshLayout = get(R.id.receipt_record_srl);
    }


    void setTitle(View.OnClickListener clickListener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, clickListener);
    }

    /**
     * Null until setReceiptRecordAdapter runs, so setEmptyView and notifyDataSetChanged must come
     * after it.
     */
    private ReceiptRecordAdapter adapter;

    RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    void setOnRefreshAndLoadMoreListener(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);

    }

    public void setReceiptRecordAdapter(List<ReceiptRecordBean.DataDao.RecordsDao> list) {
        RecyclerView recyclerView = get(R.id.receipt_record_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReceiptRecordAdapter(R.layout.user_receipt_record_item, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter shows this view in place of rows whenever its list is empty, for example before
     * the first page arrives.
     */
    void setEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_status_empty_view, null);
        adapter.setEmptyView(view);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * A non-static inner class, so each row can reach the delegate's listener and activity through
     * delegate().
     */
    public class ReceiptRecordAdapter extends BaseQuickAdapter<ReceiptRecordBean.DataDao.RecordsDao, BaseViewHolder> {


        public ReceiptRecordAdapter(int layoutResId, @Nullable List<ReceiptRecordBean.DataDao.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiptRecordBean.DataDao.RecordsDao item) {

            TextView time = helper.getView(R.id.receipt_record_item_time);
            time.setText(item.effectiveDt);
            // Fields are separated by ";". The first field becomes a bracketed prefix on the title
            // and the third is used as the avatar image. For example, "A;B;C" gives the title "【A】
            // " followed by bulletinTitle and loads the avatar from "C". For "", split returns
            // [""], so the plain title is shown and the placeholder avatar is used.
            String[] array = item.bulletinTypeCodeStr.split(";");
            if (array != null && array[0].length() > 0)
                helper.setText(R.id.receipt_record_item_title, "【" + array[0] + "】 " + item.bulletinTitle);
            else
                helper.setText(R.id.receipt_record_item_title, item.bulletinTitle);
            // Removes every "<…>" span with a non-greedy match, so "<p>Hi</p>" is shown as "Hi".
            helper.setText(R.id.receipt_record_item_content, item.content.replaceAll("<.*?>", ""));
            // The receipt text and its time come from the nested bulletinUserReceiptVO of the same
            // record.
            helper.setText(R.id.receipt_record_item_comment, item.bulletinUserReceiptVO.receiptContent);
            helper.setText(R.id.receipt_record_item_comment_time, item.bulletinUserReceiptVO.receiptDt);

            // 头像
            ImageView head = helper.getView(R.id.receipt_record_item_head);
            // The avatar is loaded only when there are at least three fields; else the placeholder
            // replaces the recycled row's avatar, through Glide so a pending load is cancelled.
            if (array != null && array.length > 2)
                ImageLoader.load(getActivity(), array[2], head, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            else
                ImageLoader.load(getActivity(), R.mipmap.default_head_icon, head, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

            // The click handler is set again on every bind, so a recycled row always reports the
            // item it currently shows. With no listener set, a click does nothing. Otherwise the
            // soft keyboard is hidden after the listener is notified.
            helper.getView(R.id.receipt_record_item_llt).setOnClickListener(v -> {
                if (delegate().listener != null) {
                    delegate().listener.onItemClick(item);
                    KeyBoardUtils.hideSoftInput(delegate().getActivity());
                }
            });
        }

        private ReceiptRecordDelegate delegate() {
            return ReceiptRecordDelegate.this;
        }
    }

    /**
     * Null until setItemClick is called, which the click handler checks for.
     */
    private OnItemClickListener listener;

    void setItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ReceiptRecordBean.DataDao.RecordsDao itemData);
    }
}
