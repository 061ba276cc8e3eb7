package com.lanlador.im.main;

import com.common.base.CommonApplication;

/**
 * Start-up logic of the chat module, registered by the host application. The module has nothing
 * to set up when the process starts.
 */
public class IMApplication extends CommonApplication {
}
