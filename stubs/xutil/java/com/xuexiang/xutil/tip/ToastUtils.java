// Stand-in for XUtil (com.xuexiang.xutil): shows a short Toast with the context given to XUtil.init.
package com.xuexiang.xutil.tip;

import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void toast(String text) {
        Toast.makeText(XUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
