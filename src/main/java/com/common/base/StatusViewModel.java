package com.common.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.common.business.BusinessException;

/**
 * Base of the screens' view models: failures of their requests are posted to one error LiveData.
 */
public class StatusViewModel extends ViewModel {
    private final MutableLiveData<BusinessException> errorInfo = new MutableLiveData<>();

    public MutableLiveData<BusinessException> getErrorInfo() {
        return errorInfo;
    }
}
