/*
 * Sends a device binding request and reports the outcome through two LiveData channels.
 * bindLiveData gets true when the server's answer reports success. The inherited error LiveData
 * gets a BusinessException, carrying either the server's message or the I/O failure's message.
 */
package com.lanlador.security.ui.equipment;

import androidx.lifecycle.MutableLiveData;

import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;

import java.io.IOException;

public class EquipmentViewModel extends StatusViewModel {

    /**
     * Only ever set to true; observers treat any emission as a completed binding.
     */
    private MutableLiveData<Boolean> bindLiveData = new MutableLiveData<>();

    MutableLiveData<Boolean> getBindLiveData() {
        return bindLiveData;
    }

    /**
     * Binds the device numbered macId, of the given type, to the student.
     */
    void bindEquipment(String studentId, String deviceType, String macId) {
        // POSTs the three values as parameters with a bearer token; the token is read from
        // UserHelper at call time, so it is the one stored when the button is pressed.
        HttpClient.build(URLS.EQUIPMENT_BIND)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .addParam("deviceStatusCodeStr", deviceType)
                .addParam("macId", macId)
                .post(new AbsHttpCallback<BaseDao>() {
                    @Override
                    public void onSuccess(BaseDao result) {
                        if (result.isSuccess()) {
                            bindLiveData.setValue(true);
                        } else {
                            getErrorInfo().setValue(new BusinessException(result.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(new BusinessException(e.getMessage()));
                    }
                });
    }
}
