/*
 * Posts an authorization record to the save endpoint and publishes the outcome through LiveData. A
 * successful response yields the id string or null; an error goes to the shared error LiveData.
 * getSaveAuthorizedLiveData creates the result holder and must be called before
 * saveAuthorizationData, because the request callback posts into that holder. The bearer token is
 * read from shared preferences once, when the view model is built.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.preview;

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

import java.io.IOException;

public class AuthorizedPreviewViewModel extends StatusViewModel {
    private MutableLiveData<String> saveAuthorizedLiveData;
    private String TAG = "AuthorizedPreviewViewModel";

    private Context context;

    private DialogUtils dialogUtils;

    /**
     * Read once at construction, so a token stored later is not seen by this instance.
     */
    private String token = SharedPreferencesUtils.getString("user_token", null);

    /**
     * Keeps the latest context and creates dialogUtils lazily. Repeated calls return the same
     * LiveData instance.
     */
    public MutableLiveData<String> getSaveAuthorizedLiveData(Context context) {
        this.context = context;
        if (dialogUtils==null){
            dialogUtils = new DialogUtils();
        }
        if (saveAuthorizedLiveData == null){
            saveAuthorizedLiveData = new MutableLiveData<>();
        }
        return saveAuthorizedLiveData;
    }

    void saveAuthorizationData(JSONObject authorizationData){
        HttpClient.build(URLS.AUTHORIZE_SAVE_DATA)
                .addHeader("Authorization", "Basic CLIENT_CREDENTIALS")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParams(authorizationData)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.d(TAG," result ="+data);
                        BaseResponse baseResponse = JSONObject.parseObject(data,BaseResponse.class);
                        // "000000" marks success. Any other code routes the server's message to
                        // getErrorInfo.
                        if ("000000".equals(baseResponse.getResultCode())){
                            // Data that is null or not a String posts null, which the activity
                            // treats as a failed save.
                            if (baseResponse.getData() instanceof String){
                                // postValue hands the value to the main thread, so the callback
                                // can deliver it from a background thread.
                                saveAuthorizedLiveData.postValue((String)baseResponse.getData());
                            }else{
                                saveAuthorizedLiveData.postValue(null);
                            }
                        }else{
                            getErrorInfo().postValue(new BusinessException(baseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // A network failure surfaces the same way as a server error, as a
                        // BusinessException carrying the IOException message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long totalSize, long downLoadSize, double progress) {

                    }

                    @Override
                    public void onFinish() {
                        // dialogUtils stays null until getSaveAuthorizedLiveData has run.
                        if (dialogUtils!=null){
                            dialogUtils.dismissProgress();
                        }
                    }

                });
    }
}
