/*
 * Asks the server whether a user has bound children and exposes the yes/no answer as LiveData.
 * getBindingChildren creates the LiveData and starts the request only on its first call. Later
 * calls return the same instance without fetching again. A success response posts true or false
 * and stores the same flag in UserHelper. A network failure goes to errorInfo instead. Call
 * getErrorInfo before the request can fail, because onFailure writes to that field directly.
 */
package com.lanlador.security.ui.main;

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

public class ParentSafetyViewModel extends ViewModel {

	private static final String TAG = "ParentSafetyViewModel";
	private MutableLiveData<Boolean> bindingChildren;
	private MutableLiveData<Throwable> errorInfo;

	/**
	 * The request is bound to the given fragment and sent only when the LiveData is first created.
	 * A different userId passed on a later call is ignored.
	 */
	public MutableLiveData<Boolean> getBindingChildren(Fragment context, String userId) {
		if (bindingChildren == null) {
			bindingChildren = new MutableLiveData<>();
			fetchChildrenData(context, userId);
		}
		return bindingChildren;
	}

	public MutableLiveData<Throwable> getErrorInfo() {
		if (errorInfo == null) {
			errorInfo = new MutableLiveData<>();
		}
		return errorInfo;
	}

	void fetchChildrenData(Fragment context, String userId) {
		HttpClient.build(URLS.PARENT_IS_RELATION)
				.bind(context)
				.addParam("userId", userId)
				.get(new IHttpCallback<UserRelation>() {
					@Override public void onSuccess(UserRelation result) {
						Log.e(TAG, "result IsRelation = " + result);
						// Only the exact result code "000000" counts as bound. Any other code
						// posts false and clears the UserHelper flag, so the stored flag follows
						// the latest answer.
						if ("000000".equals(result.getResultCode())) {
							bindingChildren.postValue(true);
							UserHelper.getInstance().setBindChildren(true);
						} else {
							bindingChildren.postValue(false);
							UserHelper.getInstance().setBindChildren(false);
						}
					}

					@Override public void onFailure(IOException e) {
						// Uses setValue, which LiveData only allows on the main thread, unlike the
						// postValue calls in onSuccess.
						errorInfo.setValue(new BusinessException(e.getMessage()));

					}

					@Override public void onProgress(long progress, long max, double percent) {
					}

					@Override public void onFinish() {

					}
				});
	}
}
