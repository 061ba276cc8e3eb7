/*
 * Requests one page of articles sorted by publish time with the newest first, sending the user's
 * token as a bearer header. The answer is parsed into NewsContenBean. On success only the records
 * of the page are posted to newsLiveData, and otherwise the server's message or the network error
 * is posted to the error data. postValue lets the callback run on any thread.
 */
package com.lanlador.news.activity.main;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.news.dao.news.NewsContenBean;
import com.lanlador.news.dao.news.NewsContentItem;

import java.io.IOException;
import java.util.List;

/**
 * Loads the news list, newest first, one page at a time.
 */
public class NewsListViewModel extends StatusViewModel {
    private final MutableLiveData<List<NewsContentItem>> newsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<NewsContentItem>> getNewsLiveData() {
        return newsLiveData;
    }

    /**
     * Pages are numbered from 1 in the only call shown, and both values are sent as query text.
     */
    void getNewsData(int page, int limit) {
        HttpClient.build(URLS.NEWS_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .addParam("orderByField", "publishedDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        NewsContenBean bean = JSONObject.parseObject(data, NewsContenBean.class);
                        // Only the code 000000 with data counts as success, and the records inside
                        // data are the articles of the page.
                        if ("000000".equals(bean.getResultCode()) && bean.getData() != null) {
                            newsLiveData.postValue(bean.getData().getRecords());
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures reach the same error data as server errors, wrapped in
                        // a BusinessException.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long loaded, long total, double progress) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
