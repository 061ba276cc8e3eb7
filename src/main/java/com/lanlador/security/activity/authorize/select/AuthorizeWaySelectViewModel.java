package com.lanlador.security.activity.authorize.select;

import android.arch.lifecycle.ViewModel;

/**
 * 授权方式选择
 */

public class AuthorizeWaySelectViewModel extends ViewModel {
}
