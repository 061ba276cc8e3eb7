package com.lanlador.news.activity.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.security.R;

import java.util.List;

/**
 * Rows of articles: the title, then author, comment count and publish time. A listener given here
 * gets the tapped article; setOnItemClickListener replaces it.
 */
public class NewsContentAdapter extends BaseQuickAdapter<NewsContentItem, BaseViewHolder> {

    public NewsContentAdapter(int layoutResId, @Nullable List<NewsContentItem> data,
                              @Nullable NewsContentDelegate.OnNewsItemClickListener listener) {
        super(layoutResId, data);
        if (listener != null) {
            setOnItemClickListener((adapter, view, position) -> listener.onClick(mData.get(position)));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsContentItem item) {
        helper.setText(R.id.news_content_item_content_tv, item.getTitle());
        // e.g. author "A", commentNum "8" and publishedDt "2019-06-01" give "A\t\t8评论\t\t2019-06-01".
        helper.setText(R.id.news_content_item_comment_tv, item.getAuthor()
                + "\t\t" + item.getCommentNum() + "评论\t\t"
                + item.getPublishedDt());
    }
}
