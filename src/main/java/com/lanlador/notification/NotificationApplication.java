package com.lanlador.notification;

import com.common.base.CommonApplication;

/**
 * Start-up logic of the notification module, registered by the host application. The module has nothing
 * to set up when the process starts.
 */
public class NotificationApplication extends CommonApplication {
}
