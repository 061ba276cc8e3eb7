/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush): the receiver an app extends to hear of
 * a tapped notification. The SDK sends it the broadcast ACTION_CLICKED with the notification's
 * title and custom content; this hands them on as an XGPushClickedResult.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra("title"), intent.getStringExtra("custom_content")));
        }
    }

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
