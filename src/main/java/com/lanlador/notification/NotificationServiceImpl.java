package com.lanlador.notification;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.utils.Logger;
import com.lanlador.bus.service.NotificationService;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * Push registration over the XG push SDK: binds this device to the logged-in user and hands the
 * device token back as the equipment id the server keeps for the user.
 */
@Route(path = "/Notification/NotificationService")
public class NotificationServiceImpl implements NotificationService {
    private static final String TAG = "NotificationService";
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void register(String userId, RegisterCallBack callBack) {
        XGPushManager.registerPush(context, userId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                callBack.onRegister(String.valueOf(data));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.e(TAG, "register failed: " + errCode + " " + msg);
            }
        });
    }

    @Override
    public void unRegister() {
        XGPushManager.unregisterPush(context);
    }
}
