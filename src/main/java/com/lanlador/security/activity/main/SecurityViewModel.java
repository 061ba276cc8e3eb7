/*
 * Asks the server whether the logged-in parent has a child bound and publishes the answer.
 * getBindingChildren creates its LiveData and starts the request only on its first call; later
 * calls return the same object without fetching again. A success posts a boolean and mirrors it
 * into UserHelper, while a network failure goes to the error LiveData instead.
 */
package com.lanlador.security.activity.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.user.dao.UserRelation;
import com.common.helper.UserHelper;

import java.io.IOException;

public class SecurityViewModel extends ViewModel {

    private static final String TAG = "SecurityViewModel";

    //是否绑定了孩子
    private MutableLiveData<Boolean> bindingChildren;
    //错误message
    private MutableLiveData<Throwable> errorInfo;

    public MutableLiveData<Boolean> getBindingChildren(Fragment fragment, String userId) {
        if (bindingChildren == null) {
            bindingChildren = new MutableLiveData<>();
            fetchChildrenData(fragment, userId);
        }
        return bindingChildren;
    }

    public MutableLiveData<Throwable> getErrorInfo() {
        if (errorInfo == null) {
            errorInfo = new MutableLiveData<>();
        }
        return errorInfo;
    }

    /**
     * 查询是否绑定了孩子
     */
    void fetchChildrenData(Fragment fragment, String userId) {
        HttpClient.build(URLS.PARENT_IS_RELATION)
                .bind(fragment)
                .addParam("userId", userId)
                .get(new IHttpCallback<UserRelation>() {
                    @Override
                    public void onSuccess(UserRelation data) {
                        Log.e(TAG, "result IsRelation = " + data);
                        // Only the result code "000000" counts as bound; any other code, including
                        // null, posts false.
                        if ("000000".equals(data.getResultCode())) {
                            // postValue may be called from any thread, and observers receive the
                            // value on the main thread.
                            bindingChildren.postValue(true);
                            UserHelper.getInstance().setBindChildren(true);
                        } else {
                            bindingChildren.postValue(false);
                            UserHelper.getInstance().setBindChildren(false);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // errorInfo is created only in getErrorInfo, so that getter has to be
                        // called before a failure can be published here; setValue must run on the
                        // main thread.
                        errorInfo.setValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
