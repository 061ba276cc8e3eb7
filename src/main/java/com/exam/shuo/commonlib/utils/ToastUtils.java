package com.exam.shuo.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.androidkit.base.BaseApplication;

/**
 * Shows toasts with the application context; calls from other threads are posted to the main
 * thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} (0) or {@link Toast#LENGTH_LONG} (1)
     */
    public static void show(CharSequence msg, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getContext(), msg, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(BaseApplication.getContext(), msg, duration).show());
        }
    }
}
