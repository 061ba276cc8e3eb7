package com.lanlador.bus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Chat connection (ARouter provider "/IM/IMService").
 */
public interface IMService extends IProvider {

    /**
     * Closes the chat connection of the logged-out user.
     */
    void logout();
}
