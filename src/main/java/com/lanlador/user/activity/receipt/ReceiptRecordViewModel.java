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
 * Pages through the bulletins the user has answered with a receipt.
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
        HttpClient.build(URLS.BULLETIN_RECEIPT_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "receipt list=" + result);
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
