/*
 * Holds the user's gender as LiveData, read once from UserHelper the first time it is requested.
 */
package com.lanlador.security.ui.main.empty;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.common.helper.UserHelper;

public class SecurityEmptyViewModel extends ViewModel {
    private MutableLiveData<String> userSex;

    /**
     * Creates the LiveData lazily on first call, fills it synchronously, and returns the same
     * instance afterwards.
     */
    public MutableLiveData<String> getUserSex() {
        if (userSex == null) {
            userSex = new MutableLiveData<>();
            fetchUserSex();
        }
        return userSex;
    }

    private void fetchUserSex() {
        String mSex = UserHelper.getInstance().getGender();
        userSex.setValue(mSex);
    }
}
