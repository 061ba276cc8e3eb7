package com.lanlador.im.bulletin;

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
 * Pages through the bulletins (notices) sent to the user. A page has the shape of the receipt
 * list: current, total (pages) and the records.
 */
public class BulletinListViewModel extends StatusViewModel {
    private static final String TAG = "BulletinListViewModel";
    private final MutableLiveData<ReceiptRecordBean.DataDao> pageLiveData = new MutableLiveData<>();

    public MutableLiveData<ReceiptRecordBean.DataDao> getPageLiveData() {
        return pageLiveData;
    }

    public void getBulletinList(int page, int limit) {
        HttpClient.build(URLS.BULLETIN_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .get(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "bulletin list=" + result);
                        ReceiptRecordBean bean = JSONObject.parseObject(result, ReceiptRecordBean.class);
                        if (bean.isSuccess()) {
                            pageLiveData.postValue(bean.data);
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
