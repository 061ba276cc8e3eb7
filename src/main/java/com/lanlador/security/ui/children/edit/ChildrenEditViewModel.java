/*
 * Sends one health field for a subject to the children-information edit endpoint and reports the
 * outcome through a lazily created Boolean LiveData. commitChildrenHealthField posts a JSON
 * request carrying the subject id, field name and value, bound to the given activity. Its callback
 * posts true only when the response code equals "000000" and false for any other code. Callers
 * should obtain the LiveData through the getter before committing, since the callbacks post
 * straight to the field.
 */
package com.lanlador.security.ui.children.edit;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.IOException;

public class ChildrenEditViewModel extends ViewModel {

    private MutableLiveData<Boolean> updateChildrenHeightOrWeight;

    /**
     * Creates the LiveData on the first call and returns that same instance afterwards, so all
     * observers share one result stream.
     */
    public MutableLiveData<Boolean> getUpdateChildrenHeightOrWeight() {
        if (updateChildrenHeightOrWeight == null) updateChildrenHeightOrWeight = new MutableLiveData<>();
        return updateChildrenHeightOrWeight;
    }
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
                    public void onProgress(long read, long count, double percent) {
                    }
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Comparing with the literal first keeps a null result code from throwing;
                        // a null code falls to the false branch.
                        if ("000000".equals(result.getResultCode())) {
                            updateChildrenHeightOrWeight.postValue(true);
                        } else {
                            updateChildrenHeightOrWeight.postValue(false);

                        }
                    }
                    // A network failure posts false, so observers get a value for that attempt.
                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        updateChildrenHeightOrWeight.postValue(false);

                    }
                    @Override
                    public void onFinish() {

                    }
                });

    }
}
