/*
 * Fetches one bulletin with the user's receipt and publishes it for the detail screen.
 * getReceiptDetail sends an authorised GET with the user and bulletin ids. A reply that passes
 * JsonUtil's success and data checks has its data object converted to the record type the receipt
 * list uses and posted to the detail LiveData. Any other reply, or a network failure, is posted to
 * the inherited error LiveData as a BusinessException.
 */
package com.lanlador.user.activity.receipt.detail;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.user.dao.ReceiptRecordBean;

import java.io.IOException;

public class ReceiptRecordDetailViewModel extends StatusViewModel {
    private static final String TAG = "ReceiptRecordDetailViewModel";
    /**
     * Written only through postValue from the HTTP callback; screens get it read-only through
     * getDetailLiveData.
     */
    private final MutableLiveData<ReceiptRecordBean.DataDao.RecordsDao> detailLiveData = new MutableLiveData<>();

    public LiveData<ReceiptRecordBean.DataDao.RecordsDao> getDetailLiveData() {
        return detailLiveData;
    }

    /**
     * GET the bulletin and the user's receipt of it; {@code data} is one record as in the list.
     */
    void getReceiptDetail(Activity activity, String userId, String bulletinId) {
        // The bearer token is read from UserHelper when the request is built, while the two ids
        // come from the caller.
        HttpClient.build(URLS.BULLETIN_RECEIPT_DETAIL)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", userId)
                .addParam("bulletinId", bulletinId)
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "receipt detail=" + result);
                        // Parsed as a plain JSONObject rather than a bean, so only the data field
                        // is mapped to the record type.
                        JSONObject json = JSONObject.parseObject(result);
                        // Both checks must pass. A successful reply with no data still goes to the
                        // error branch, carrying the message JsonUtil extracts.
                        if (JsonUtil.isSuccessful(json) && JsonUtil.hasData(json)) {
                            detailLiveData.postValue(json.getObject("data", ReceiptRecordBean.DataDao.RecordsDao.class));
                        } else {
                            getErrorInfo().postValue(new BusinessException(JsonUtil.getMessage(json)));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // The IOException's message is wrapped as is, even when it is null.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
