/*
 * Opened with an article id and a title in the intent. onCreate shows the title, observes the view
 * model's article and error data, then asks it to load the article. The loaded article goes to the
 * delegate and any error goes to a toast.
 */
package com.lanlador.news.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;

/**
 * Shows one news article, loaded by its id; the title bar shows the title it was opened with.
 */
public class NewsDetailActivity extends BaseActivity<NewsDetailDelegate> {
    private static final String ARTICLE_ID = "ARTICLE_ID";
    private static final String TITLE = "TITLE";

    public static void startAction(Activity activity, String articleId, String title) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra(ARTICLE_ID, articleId);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected Class<NewsDetailDelegate> getDelegateClass() {
        return NewsDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title given at start is shown at once, before the article has loaded.
        viewDelegate.setTitle(getIntent().getStringExtra(TITLE));
        NewsDetailViewModel viewModel = ViewModelProviders.of(this).get(NewsDetailViewModel.class);
        viewModel.getNewsLiveData().observe(this, news -> viewDelegate.setNews(news));
        viewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        // This runs on every onCreate, so a recreated activity asks for the article again even
        // though the view model survives.
        viewModel.getNewsDetail(getIntent().getStringExtra(ARTICLE_ID));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The back icon in the title bar only closes the activity.
        viewDelegate.addBackListener(v -> finish());
    }
}
