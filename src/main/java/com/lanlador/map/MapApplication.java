package com.lanlador.map;

import com.common.base.CommonApplication;

/**
 * Start-up logic of the map module, registered by the host application. The module has nothing
 * to set up when the process starts.
 */
public class MapApplication extends CommonApplication {
}
