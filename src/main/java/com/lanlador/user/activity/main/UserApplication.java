package com.lanlador.user.activity.main;

import com.common.base.CommonApplication;

/**
 * Start-up logic of the user module, registered by the host application. The module has nothing
 * to set up when the process starts.
 */
public class UserApplication extends CommonApplication {
}
