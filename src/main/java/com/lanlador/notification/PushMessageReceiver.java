package com.lanlador.notification;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lanlador.bus.event.PushOpenPageEvent;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Hears the push SDK's "notification tapped" and posts the page it points at (the entityId of
 * its custom content) for the main screen.
 */
public class PushMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        JSONObject content = JSONObject.parseObject(result.getCustomContent());
        EventBus.getDefault().postSticky(new PushOpenPageEvent(content == null ? null : content.getString("entityId")));
    }
}
