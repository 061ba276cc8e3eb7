/*
 * Robolectric tests of logging out of IM through the IMService looked up by its ARouter path. The
 * first checks that logout drops the connection the conversation list opened. The second checks
 * that a message still waiting for the login answer fails at logout with a toast, rather than
 * going out after another user logs in.
 */
package com.lanlador.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.helper.UserHelper;
import com.example.shuoim.R;
import com.lanlador.bus.service.IMService;
import com.lanlador.im.common.Command;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.ui.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LogoutTest extends ImTest {

    @Test
    public void logoutClosesTheConnectionTheChatListOpened() {
        show(new ChatListFragment());
        // Showing the conversation list is what connects the client, so the test waits until both
        // server and client agree it is online.
        waitFor(() -> imServer.isOnline("U1001") && IMClient.getInstance().isConnected());

        IMService service = (IMService) ARouter.getInstance().build("/IM/IMService").navigation();
        service.logout();
        waitFor(() -> !imServer.isOnline("U1001"));
        assertFalse(IMClient.getInstance().isConnected());
    }

    @Test
    public void aMessageStillWaitingForTheLoginFailsAtLogoutAndIsNotSentForTheNextUser() throws InterruptedException {
        Peer teacher = peer("U2001");
        UserTypeBean friend = new UserTypeBean();
        friend.src = "U2001";
        friend.name = "李老师";
        friend.type = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("BUNDLE_DATA", friend);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((TextView) chat.findViewById(R.id.chat_input_et)).setText("明天我来接孩子");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // the login's answer waits on the main looper, so the message is still queued
        awaitOnline("U1001");
        ((IMService) ARouter.getInstance().build("/IM/IMService").navigation()).logout();

        // With the user id switched to U1002, the same singleton client logs in as someone else;
        // the queued message must not leak into that session.
        UserHelper.getInstance().setUserId("U1002");
        IMClient.getInstance().connect();
        awaitOnline("U1002");
        // The queued line must end in the send-failed toast, and the teacher must never receive
        // it.
        waitFor(() -> chat.getString(R.string.im_chat_send_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(teacher.last(Command.COMMAND_CHAT_REQ));
    }

    /** Waits for the IM server to log the user in, without running the main looper. */
    private void awaitOnline(String userId) throws InterruptedException {
        // Polls at most 1000 times 10 ms, about ten seconds, and returns silently on timeout;
        // plain sleeping leaves the main looper's queued work unrun.
        for (int i = 0; i < 1000 && !imServer.isOnline(userId); i++) {
            Thread.sleep(10);
        }
    }
}
