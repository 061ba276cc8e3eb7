package com.lanlador.bus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Push notifications (ARouter provider "/Notification/NotificationService").
 */
public interface NotificationService extends IProvider {

    /**
     * Registers this device for the user's pushes; the callback gets the device id.
     */
    void register(String userId, RegisterCallBack callBack);

    void unRegister();

    interface RegisterCallBack {
        void onRegister(String equipmentId);
    }
}
