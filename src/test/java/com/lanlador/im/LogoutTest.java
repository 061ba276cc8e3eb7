package com.lanlador.im;

import static org.junit.Assert.assertFalse;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.IMService;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.im.net.netty.IMClient;

import org.junit.Test;

public class LogoutTest extends ImTest {

    @Test
    public void logoutClosesTheConnectionTheChatListOpened() {
        show(new ChatListFragment());
        waitFor(() -> imServer.isOnline("U1001") && IMClient.getInstance().isConnected());

        IMService service = (IMService) ARouter.getInstance().build("/IM/IMService").navigation();
        service.logout();
        waitFor(() -> !imServer.isOnline("U1001"));
        assertFalse(IMClient.getInstance().isConnected());
    }
}
