/*
 * Fetches one article by adding its id to the detail URL and sending the user's token as a bearer
 * header. The answer text is parsed into a BaseResponse of NewsContentItem. A success goes to
 * newsLiveData, and every other outcome goes to the error data that StatusViewModel provides.
 * postValue is used, so the callback may run off the main thread.
 */
package com.lanlador.news.activity.detail;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.lanlador.news.dao.news.NewsContentItem;

import java.io.IOException;

/**
 * Loads one article with its content.
 */
public class NewsDetailViewModel extends StatusViewModel {
    private final MutableLiveData<NewsContentItem> newsLiveData = new MutableLiveData<>();

    public MutableLiveData<NewsContentItem> getNewsLiveData() {
        return newsLiveData;
    }

    void getNewsDetail(String articleId) {
        // The id is joined to the URL as a string, so a null id becomes the text "null" in the
        // path.
        HttpClient.build(URLS.NEWS_DETAIL + articleId)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        BaseResponse<NewsContentItem> response = JSONObject.parseObject(data, new TypeReference<BaseResponse<NewsContentItem>>() {
                        });
                        // Only the code 000000 with data counts as success. A success code with no
                        // data is reported through the server's message, the same as any other
                        // code.
                        if ("000000".equals(response.getResultCode()) && response.getData() != null) {
                            newsLiveData.postValue(response.getData());
                        } else {
                            getErrorInfo().postValue(new BusinessException(response.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures use the same error path, with the IO message wrapped in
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
