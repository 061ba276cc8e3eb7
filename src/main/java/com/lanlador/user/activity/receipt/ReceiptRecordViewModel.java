package com.lanlador.user.activity.receipt;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.user.dao.ReceiptRecordBean;

import java.io.IOException;

/**
 * Pages through the bulletins the user has answered with a receipt, and the bulletins sent to
 * the user.
 */
public class ReceiptRecordViewModel extends StatusViewModel {
    private static final String TAG = "ReceiptRecordViewModel";
    private final MutableLiveData<ReceiptRecordBean.DataDao> recordBeanMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<ReceiptRecordBean.DataDao> getRecordBeanMutableLiveData() {
        return recordBeanMutableLiveData;
    }

    /**
     * GET one page (1-based) of {@code limit} records; the page is posted, a failure goes to the
     * error LiveData.
     */
    public void getBulletinReceiptList(int page, int limit) {
        getPage(URLS.BULLETIN_RECEIPT_LIST, page, limit);
    }

    /**
     * The same for the bulletins (notices) sent to the user: their pages have the receipt list's
     * shape.
     */
    public void getBulletinList(int page, int limit) {
        getPage(URLS.BULLETIN_LIST, page, limit);
    }

    private void getPage(String url, int page, int limit) {
        HttpClient.build(url)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "page of " + url + "=" + result);
                        ReceiptRecordBean bean = JSONObject.parseObject(result, ReceiptRecordBean.class);
                        if (bean.isSuccess()) {
                            recordBeanMutableLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
