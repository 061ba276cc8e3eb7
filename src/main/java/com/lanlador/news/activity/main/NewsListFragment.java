/*
 * Shows the newest articles in the shared newsList and opens an article's detail when it is
 * tapped. On view creation it binds the empty list to the delegate, observes the view model for
 * the first page and for errors, and then requests that page. The back icon pops this fragment off
 * the back stack of the screen that added it.
 */
package com.lanlador.news.activity.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseFragment;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.dao.news.NewsContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list ("资讯"): the newest articles; a tap opens the article. It is laid over the screen
 * that opens it, and its back icon takes it off again.
 */
@Route(path = "/News/NewsListFragment")
public class NewsListFragment extends BaseFragment<NewsContentDelegate> implements NewsContentDelegate.OnNewsItemClickListener {
    /**
     * Only one page of this size is requested, so the list shows at most 20 articles.
     */
    private static final int LIMIT = 20;

    private final List<NewsContentItem> newsList = new ArrayList<>();

    @Override
    protected Class<NewsContentDelegate> getDelegateClass() {
        return NewsContentDelegate.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is bound to the empty list at once, so the list view exists before data
        // arrives. Later calls only refresh it, because the delegate keeps its adapter.
        viewDelegate.setNewsAdapter(newsList, this);
        NewsListViewModel viewModel = ViewModelProviders.of(this).get(NewsListViewModel.class);
        // The view's lifecycle owner ends these observers with the view, so a recreated view does
        // not add a second observer.
        viewModel.getNewsLiveData().observe(getViewLifecycleOwner(), list -> {
            // The list is refilled in place because the adapter holds this instance, and a null
            // answer leaves it empty.
            newsList.clear();
            if (list != null) {
                newsList.addAll(list);
            }
            viewDelegate.setNewsAdapter(newsList, this);
        });
        viewModel.getErrorInfo().observe(getViewLifecycleOwner(), e -> ToastUtils.show(e.getMessage()));
        viewModel.getNewsData(1, LIMIT);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Popping the back stack removes this fragment from the screen that added it.
        viewDelegate.addBackListener(v -> getParentFragmentManager().popBackStack());
    }

    @Override
    public void onClick(NewsContentItem item) {
        // The article's title goes along so the detail screen can show it before loading.
        NewsDetailActivity.startAction(getActivity(), item.getArticleId(), item.getTitle());
    }
}
