/*
 * Fills the article screen from a NewsContentItem and sets the title bar's text and back icon.
 */
package com.lanlador.news.activity.detail;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.common.base.StatusDelegate;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.security.R;

/**
 * An article: headline, author line and the text (the server sends it as HTML).
 */
public class NewsDetailDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.news_detail_activity;
    }

    void addBackListener(View.OnClickListener listener) {
        getTitleView().addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setTitle(String title) {
        getTitleView().setTitleText(title);
    }

    void setNews(NewsContentItem news) {
        ((TextView) get(R.id.news_detail_title_tv)).setText(news.getTitle());
        ((TextView) get(R.id.news_detail_author_tv)).setText(news.getAuthor() + "\t\t" + news.getPublishedDt());
        // A null content becomes an empty string, so Html.fromHtml gets text and the view is
        // simply left empty.
        String content = news.getContent() == null ? "" : news.getContent();
        ((TextView) get(R.id.news_detail_content_tv)).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
    }
}
