package com.lanlador.im;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.im.common.Command;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.parents.ServerTest;
import com.lanlador.stub.im.ImServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the IM tests: the stub server and, on the same data, the IM server, with the app logged
 * in as the parent U1001. Other people are {@link Peer} clients of their own.
 */
public abstract class ImTest extends ServerTest {
    protected ImServer imServer;
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void startImServer() throws Exception {
        imServer = new ImServer(server::table);
        URLS.IM_PORT = imServer.start(0);
        UserHelper user = UserHelper.getInstance();
        user.setUserId("U1001");
        user.setUserToken(server.issueToken(server.find("users", "userId", "U1001")));
        user.setParentId("P1001");
        user.setUserName("王芳");
        SharedPreferencesUtils.setString("current_student_id", "ST01");
        SharedPreferencesUtils.setString("current_student_user_id", "U3001");
        SharedPreferencesUtils.setString("current_school_id", "S001");
        SharedPreferencesUtils.setString("current_class_id", "C001");
    }

    @After
    public void stopImServer() {
        IMClient.getInstance().logout();
        for (Peer peer : peers) {
            peer.client.logout();
        }
        imServer.stop();
    }

    /** Another person logged in to the IM server with a client of their own. */
    protected Peer peer(String userId) {
        Peer peer = new Peer(userId);
        peers.add(peer);
        waitFor(() -> imServer.isOnline(userId));
        return peer;
    }

    protected static class Peer {
        final MessageManager manager = new MessageManager();
        final IMClient client = new IMClient(manager);
        final List<JSONObject> received = new ArrayList<>();

        Peer(String userId) {
            for (Command command : Command.values()) {
                manager.addOnReceiveListener(command.getNumber(), new MessageManager.AbsIMCallback() {
                    @Override
                    public void OnReceive(JSONObject data) {
                        data.put("command", command.name());
                        received.add(data);
                    }
                });
            }
            client.connect("127.0.0.1", URLS.IM_PORT, userId, "");
        }

        /** The last pushed frame of the command, or null. */
        JSONObject last(Command command) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (command.name().equals(received.get(i).getString("command"))) {
                    return received.get(i);
                }
            }
            return null;
        }

        void send(Command command, JSONObject body) {
            client.send(new IMMessage(command, body.toJSONString()), null);
        }
    }

    /** Shows the fragment in an activity of its own. */
    protected static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The view of the row at position in the list, laid out. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
