/*
 * Loads an authorization detail and revokes an authorization over HTTP, publishing the outcomes
 * through LiveData. Callers must first call getAuthorizeDetailLiveData or
 * getRepealAuthorizeLiveData. These create the LiveData and DialogUtils on first use and store the
 * Context that the request methods use for the progress dialog. Each request shows a progress
 * dialog, sends the user token as a Bearer header and parses the response with fastjson. It then
 * posts either data to its own LiveData or a BusinessException to the error LiveData inherited
 * from StatusViewModel, and onFinish dismisses the dialog whatever the outcome.
 */
package com.lanlador.security.activity.authorize.detail;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.lanlador.security.dao.authorize.AuthorizeDetailBean;
import com.common.helper.UserHelper;

import java.io.IOException;
import java.util.Map;

public class AuthorizeDetailViewModel extends StatusViewModel {
    private String TAG = "AuthorizeDetailViewModel";
    private MutableLiveData<AuthorizeDetailBean.AuthorizeDetail> authorizeDetailLiveData;

    /**
     * Replaced on every LiveData getter call, so the progress dialog uses the Context from the
     * most recent caller.
     */
    private Context context;

    private DialogUtils dialogUtils;
    private MutableLiveData<Boolean> repealAuthorizeLiveData;

    /**
     * Repeated calls return the same instance, so observers registered earlier keep receiving
     * values.
     */
    public MutableLiveData<AuthorizeDetailBean.AuthorizeDetail> getAuthorizeDetailLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null)
            dialogUtils = new DialogUtils();
        if (authorizeDetailLiveData == null)
            authorizeDetailLiveData = new MutableLiveData<>();
        return authorizeDetailLiveData;
    }

    public MutableLiveData<Boolean> getRepealAuthorizeLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null)
            dialogUtils = new DialogUtils();
        if (repealAuthorizeLiveData == null)
            repealAuthorizeLiveData = new MutableLiveData<>();
        return repealAuthorizeLiveData;
    }

    /**
     * getAuthorizeDetailLiveData must have run first; otherwise dialogUtils and
     * authorizeDetailLiveData are still null here.
     */
    void getAuthorizationData(Map<String, Object> param) {
        dialogUtils.showProgress(context);
        HttpClient.build(URLS.AUTHORIZE_DETAIL_DATA)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParams(param)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long totalSize, long currSize, double percent) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " result =" + result);
                        // If the parsed bean reports success, its data becomes the LiveData value;
                        // otherwise its message is posted as the error.
                        AuthorizeDetailBean childrenDataBean = JSONObject.parseObject(result, AuthorizeDetailBean.class);
                        if (childrenDataBean.isSuccess()) {
                            // postValue may be called from any thread, so this works whichever
                            // thread the HTTP client uses for its callback.
                            authorizeDetailLiveData.postValue(childrenDataBean.data);
                        } else
                            getErrorInfo().postValue(new BusinessException(childrenDataBean.message));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures reach observers through the same error LiveData as
                        // business errors, carrying the exception's message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        if (dialogUtils != null)
                            dialogUtils.dismissProgress();
                    }
                });
    }

    /**
     * getRepealAuthorizeLiveData must have run first, because the result is posted to
     * repealAuthorizeLiveData.
     */
    void repealAuthorizationPut(String transferId) {
        dialogUtils.showProgress(context,"正在提交...");
        HttpClient.build(URLS.AUTHORIZE_DETAIL_REPEAL)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("transferId", transferId)
                .put(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long totalSize, long currSize, double percent) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, " REPEAL result =" + result);
                        BaseResponse childrenDataBean = JSONObject.parseObject(result, BaseResponse.class);
                        // Only result code "000000" counts as success, and its data field is cast
                        // to the Boolean the Activity checks. Any other code posts the server
                        // message as an error and nothing to repealAuthorizeLiveData, so the
                        // Activity's failure toast does not appear in that case.
                        if ("000000".equals(childrenDataBean.getResultCode())) {
                            repealAuthorizeLiveData.postValue((boolean)childrenDataBean.getData());
                        } else
                            getErrorInfo().postValue(new BusinessException(childrenDataBean.getMessage()));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        if (dialogUtils != null)
                            dialogUtils.dismissProgress();
                    }
                });
    }
}
