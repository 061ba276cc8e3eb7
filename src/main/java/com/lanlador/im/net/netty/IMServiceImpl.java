package com.lanlador.im.net.netty;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanlador.bus.service.IMService;

/**
 * The IM module's service for other modules. The connection itself is opened by the chat list
 * once a user is logged in.
 */
@Route(path = "/IM/IMService")
public class IMServiceImpl implements IMService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void logout() {
        IMClient.getInstance().logout();
    }
}
