/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), a push service that can't be had here.
 * Registering hands back this device's token (made once and kept, as the SDK does) and remembers
 * the account it is bound to; nothing is delivered from outside.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "xg_push_stand_in";

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", account).apply();
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken, 0));
    }

    public static void unregisterPush(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("account").apply();
    }
}
