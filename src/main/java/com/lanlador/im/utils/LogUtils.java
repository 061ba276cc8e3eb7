/*
 * Writes debug lines through Logger, under the tag IM unless a tag is given.
 */
package com.lanlador.im.utils;

import com.androidkit.utils.Logger;

/**
 * Debug log of the IM module.
 */
public class LogUtils {
    private static final String TAG = "IM";

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
