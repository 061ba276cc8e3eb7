/*
 * Static pass-through: d and e forward tag and message unchanged to Log.d and Log.e.
 */
package com.androidkit.utils;

import android.util.Log;

/**
 * Static logging over android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
