/*
 * Robolectric tests of requests that travel inside chat frames, with the frame's cmd field naming
 * the real request. In the first, stranger U1003 asks parent U1001 to be friends and is accepted.
 * The parent then asks owner U2001 to join group G9001, is let in, and a second request is
 * refused. The conversation list shows pending requests as rows. The second test checks that when
 * a validation screen was opened and destroyed, a later accept starts nothing.
 */
package com.lanlador.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.FriendDetailActivity;
import com.lanlador.im.ui.GroupAddDetailActivity;
import com.lanlador.im.ui.ValidateDetailActivity;
import com.lanlador.im.ui.stranger.add.AddStrangerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RequestTest extends ImTest {

    /** The stranger asks the parent to be friends; gives the 消息 list once the request shows. */
    private RecyclerView askedBy(Peer stranger) {
        // The conversation list is shown first so that the parent's client connects; the request
        // is sent only once U1001 is online.
        ChatListFragment list = show(new ChatListFragment());
        waitFor(() -> imServer.isOnline("U1001"));
        JSONObject ask = new JSONObject();
        ask.put("to", "U1001");
        // The request rides in a chat frame, with cmd marking it as an add-friend request.
        ask.put("cmd", Command.COMMAND_ADD_FRIEND_REQ.getNumber());
        ask.put("content", "我是陈乐乐妈妈");
        stranger.send(Command.COMMAND_CHAT_REQ, ask);
        RecyclerView conversations = list.getView().findViewById(R.id.chat_list_rv);
        waitFor(() -> conversations.getAdapter().getItemCount() == 1);
        return conversations;
    }

    @Test
    public void aFriendRequestIsAcceptedAndAGroupMetInSearchIsAskedToJoin() {
        Peer stranger = peer("U1003");
        RecyclerView conversations = askedBy(stranger);
        row(conversations, 0).performClick();
        ValidateDetailActivity validate = next(ValidateDetailActivity.class);
        assertEquals("我是陈乐乐妈妈", ((TextView) validate.findViewById(R.id.tv_validate_msg)).getText().toString());
        // Accepting opens the new friend's detail and tells the stranger through a
        // change-group-info frame whose data id is U1001; the server then holds a friends row for
        // U1003.
        validate.findViewById(R.id.btn_through_validation).performClick();
        next(FriendDetailActivity.class);
        waitFor(() -> stranger.last(Command.COMMAND_CHANAGE_GROUP_INFO_REQ) != null);
        assertEquals("U1001", stranger.last(Command.COMMAND_CHANAGE_GROUP_INFO_REQ).getJSONObject("data").getString("id"));
        assertNotNull(server.find("friends", "friendId", "U1003"));

        Peer owner = peer("U2001");
        UserTypeBean group = new UserTypeBean();
        group.src = "G9001";
        group.name = "三年级(1)班家长群";
        group.type = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAddDetailActivity.class).putExtra("BUNDLE_DATA", group);
        GroupAddDetailActivity detail = Robolectric.buildActivity(GroupAddDetailActivity.class, intent).setup().get();
        // The join page first loads the group's three members.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.group_detail_rv)).getAdapter().getItemCount() == 3);
        detail.findViewById(R.id.btn_add_group).performClick();
        AddStrangerActivity add = next(AddStrangerActivity.class);
        add.findViewById(R.id.add_stranger_send_btn).performClick();
        waitFor(detail::isFinishing);
        waitFor(() -> owner.last(Command.COMMAND_CHAT_REQ) != null);
        JSONObject request = owner.last(Command.COMMAND_CHAT_REQ);
        // The join request also rides in a chat frame: cmd names join-group and carries the group
        // id and the asking parent.
        assertEquals(Command.COMMAND_JOIN_GROUP_REQ.getNumber(), request.getIntValue("cmd"));
        assertEquals("G9001", request.getString("group_id"));
        assertEquals("U1001", request.getString("from"));

        // the owner lets the parent in: the group turns up in the parent's chat list
        JSONObject pass = new JSONObject();
        pass.put("to", "U1001");
        pass.put("group_id", "G9001");
        pass.put("cmd", Command.COMMAND_CREATE_GROUP_PASS_REQ.getNumber());
        // The owner's pass frame must make the group appear in the parent's conversation list; the
        // loop scans every row, since other rows may come before it.
        owner.send(Command.COMMAND_CHAT_REQ, pass);
        waitFor(() -> {
            for (int i = 0; i < conversations.getAdapter().getItemCount(); i++) {
                if ("三年级(1)班家长群".contentEquals(((TextView) row(conversations, i).findViewById(R.id.chat_list_item_name_tv)).getText())) {
                    return true;
                }
            }
            return false;
        });

        // asking again is refused: the parent is in the group now
        add = Robolectric.buildActivity(AddStrangerActivity.class, add.getIntent()).setup().get();
        // A fresh add screen built from the same intent is refused with a toast, since the parent
        // is now a member.
        add.findViewById(R.id.add_stranger_send_btn).performClick();
        waitFor(() -> "你已在该群中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRequestLookedAtAndLeftOpensNothingWhenThePersonAcceptsLater() {
        Peer stranger = peer("U1003");
        RecyclerView conversations = askedBy(stranger);
        row(conversations, 0).performClick();
        // The validation screen is built from the started intent and run through its whole
        // lifecycle, so it is destroyed before the accept arrives.
        Intent validate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ValidateDetailActivity.class, validate).setup().pause().stop().destroy();

        JSONObject accept = new JSONObject();
        accept.put("to", "U1001");
        accept.put("cmd", Command.COMMAND_CHANAGE_GROUP_INFO_REQ.getNumber());
        stranger.send(Command.COMMAND_CHAT_REQ, accept);
        // The accept removes the request row, and no activity may be started in response.
        waitFor(() -> conversations.getAdapter().getItemCount() == 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
