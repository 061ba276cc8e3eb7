package com.androidkit.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-looper Handler that holds its owner weakly and drops messages once the owner is finishing
 * or destroyed. The callback is held weakly too, since it is usually the owner itself.
 */
public class SafeHandler extends Handler {
    private final WeakReference<Activity> owner;
    private final WeakReference<Handler.Callback> callback;

    public SafeHandler(Activity owner, Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = owner.get();
        Handler.Callback cb = callback.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || cb == null) {
            return;
        }
        cb.handleMessage(msg);
    }
}
