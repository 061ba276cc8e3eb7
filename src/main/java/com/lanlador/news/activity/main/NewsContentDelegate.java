package com.lanlador.news.activity.main;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.base.StatusDelegate;
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.security.R;

import java.util.List;

/**
 * The news list under a "资讯" title bar.
 */
public class NewsContentDelegate extends StatusDelegate {

    /** Gets the article tapped in a news list. */
    public interface OnNewsItemClickListener {
        void onClick(NewsContentItem item);
    }

    private NewsContentAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.news_list_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        getTitleView().setTitleText(R.string.news_list_title);
        // The list is laid over the screen that opened it, so it hides that screen and takes its
        // touches.
        getRootView().setBackgroundColor(Color.WHITE);
        getRootView().setClickable(true);
    }

    void addBackListener(View.OnClickListener listener) {
        getTitleView().addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * The first call binds the list to the adapter; later calls only refresh it, so the caller
     * changes that same list.
     */
    void setNewsAdapter(List<NewsContentItem> list, OnNewsItemClickListener listener) {
        if (adapter == null) {
            adapter = new NewsContentAdapter(R.layout.news_content_item, list, listener);
            RecyclerView rv = get(R.id.news_list_rv);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
