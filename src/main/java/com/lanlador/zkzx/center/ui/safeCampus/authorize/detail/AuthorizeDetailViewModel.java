/*
 * Loads one authorization record and sends revoke requests for it, reporting through two LiveData
 * plus the inherited error LiveData. The two getters create the LiveData and the shared
 * DialogUtils and store the caller's context. getAuthorizationData and repealAuthorizationPut show
 * a progress dialog with those, so one of the getters must run first. Both requests dismiss the
 * progress dialog in onFinish. The detail request sends whatever id parameters the caller built,
 * and the revoke request sends transferId with PUT and treats result code "000000" as success.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.detail;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeDetailBean;

import java.io.IOException;
import java.util.Map;

/**
 * @describe :授权详情数据
 */
public class AuthorizeDetailViewModel extends StatusViewModel {
    private String TAG = "AuthorizeDetailViewModel";


    private DialogUtils dialogUtils;
    private MutableLiveData<AuthorizeDetailBean.AuthorizeDetail> authorizeDetailLiveData;
    private MutableLiveData<Boolean> repealAuthorizeLiveData;
    /**
     * The context from the most recent getter call, stored as given rather than as the application
     * context, and used to show progress dialogs.
     */
    private Context context;
    /**
     * Captured at construction and read again from preferences before each repeal call, which
     * uses this copy. The detail request reads preferences directly.
     */
    private String token;

    public AuthorizeDetailViewModel() {
        token = SharedPreferencesUtils.getString("user_token", null);
    }

    /**
     * Creates the DialogUtils and the LiveData on the first call only; later calls just replace
     * the stored context.
     */
    public MutableLiveData<AuthorizeDetailBean.AuthorizeDetail> getAuthorizeDetailLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (authorizeDetailLiveData == null) {
            authorizeDetailLiveData = new MutableLiveData<>();
        }
        return authorizeDetailLiveData;
    }

    public MutableLiveData<Boolean> getRepealAuthorizeLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (repealAuthorizeLiveData == null) {
            repealAuthorizeLiveData = new MutableLiveData<>();
        }
        return repealAuthorizeLiveData;
    }

    void getAuthorizationData(Map<String, Object> params) {

        dialogUtils.showProgress(context);
        // The Authorization header is both added with a fixed Basic value and set with the bearer
        // token. Which value is sent depends on how HttpClient's addHeader and setHeader combine.
        HttpClient.build(URLS.AUTHORIZE_DETAIL_DATA)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")//头部添加token
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString("user_token", null))
                .addParams(params)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String detail) {
                        Logger.d(TAG, " result =" + detail);
                        AuthorizeDetailBean detailBean = JSONObject.parseObject(detail, AuthorizeDetailBean.class);

                        // On success the inner data object goes to the activity, which reads
                        // transferId, status and pickup person from it.
                        if (detailBean.isSuccess()) {
                            //刷新学生状态等数据
                            authorizeDetailLiveData.postValue(detailBean.data);

                        } else {
                            getErrorInfo().postValue(new BusinessException(detailBean.message));
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));

                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    // onFinish dismisses the progress dialog opened at the start of the request,
                    // on both the success and the failure path.
                    @Override
                    public void onFinish() {
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }

                });
    }


    void repealAuthorizationPut(String transfrId) {
        token = SharedPreferencesUtils.getString("user_token", null);
        // The progress dialog uses the DialogUtils and context stored by a getter, so the activity
        // must have called one of them before a revoke.
        dialogUtils.showProgress(context, "正在提交...");
        HttpClient.build(URLS.AUTHORIZE_DETAIL_REPEAL)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")//头部添加token
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("transferId", transfrId)
                .put(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String repeal) {
                        Logger.d(TAG, " REPEAL result =" + repeal);
                        BaseResponse repealJson = JSONObject.parseObject(repeal, BaseResponse.class);

                        // Success means resultCode is exactly "000000". Any other code sends the
                        // server message to the error LiveData. The data is cast to boolean, so
                        // for example data true makes the activity show its success toast and
                        // close.
                        if ("000000".equals(repealJson.getResultCode())) {
                            repealAuthorizeLiveData.postValue((boolean) repealJson.getData());

                        } else {
                            getErrorInfo().postValue(new BusinessException(repealJson.getMessage()));
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Transport errors are printed and then reported through the same error
                        // LiveData as server failures.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));

                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onFinish() {
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }

                });
    }
}
