/*
 * Sends one edited health field of a child to the server and reports the outcome as a Boolean
 * through LiveData. The caller observes the stream from getUpdateChildrenHeightOrWeight first,
 * then calls commitChildrenHealthField. That method posts the request with a bearer token from
 * UserHelper, and the callback turns the response into true or false on that stream.
 */
package com.lanlador.security.activity.children.edit;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.common.helper.UserHelper;

import java.io.IOException;

public class ChildrenEditViewModel extends ViewModel{

    /**
     * Created lazily by the getter and shared by every commit from this ViewModel, so all results
     * arrive on one stream in the order the responses come back.
     */
    private MutableLiveData<Boolean> updateChildrenHeightOrWeight;

    /**
     * The commit callback posts straight into this field, so get it here (which creates it) before
     * calling commitChildrenHealthField.
     */
    public MutableLiveData<Boolean> getUpdateChildrenHeightOrWeight() {
        if (updateChildrenHeightOrWeight == null) {
            updateChildrenHeightOrWeight = new MutableLiveData<>();
        }
        return updateChildrenHeightOrWeight;
    }

    /**
     * Note the argument order: fieldValue comes before fieldName, the reverse of the order in
     * which they are added as params. The "fileName" param is always "student_extra_field", and
     * bind(activity) ties the request to the calling activity.
     */
    public void commitChildrenHealthField(Activity activity, String subjectId, String fieldValue, String fieldName) {
        HttpClient.build(URLS.CHILDREN_INFORMATION_EDIT)
                .bind(activity)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("subjectId", subjectId)
                .addParam("fileName", "student_extra_field")
                .addParam("fieldName", fieldName)
                .addParam("fieldValue", fieldValue)
                .post(new IHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Only result code "000000" counts as success; any other code posts false.
                        // An IOException is logged and also posts false.
                        if ("000000".equals(result.getResultCode())) {
                            // postValue rather than setValue lets the result be delivered from
                            // whatever thread the callback runs on; observers receive it on the
                            // main thread.
                            updateChildrenHeightOrWeight.postValue(true);
                        } else {
                            updateChildrenHeightOrWeight.postValue(false);
                        }
                    }
                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        updateChildrenHeightOrWeight.postValue(false);
                    }
                    // onFinish and onProgress do nothing; the outcome is carried only by the
                    // success and failure branches.
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, double progress) {
                    }
                });
    }

}
