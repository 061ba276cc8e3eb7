package com.lanlador.user.activity.user.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Holds the outcome of a login service call for the activity that asked for it: the user types
 * on success, the exception on failure.
 */
public class LoginResultModel extends ViewModel {
    private final MutableLiveData<ArrayList<CharSequence>> loginSuccess = new MutableLiveData<>();
    private final MutableLiveData<Exception> loginFail = new MutableLiveData<>();

    public MutableLiveData<ArrayList<CharSequence>> getLoginSuccess() {
        return loginSuccess;
    }

    public MutableLiveData<Exception> getLoginFail() {
        return loginFail;
    }
}
