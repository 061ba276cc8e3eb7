/*
 * A delegate whose root layout id is 0, so it names no layout resource.
 */
package com.lanlador.zkzx.center.ui.main;

import com.androidkit.base.BaseDelegate;

public class FlutterCommonDelegte extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return 0;
    }
}
