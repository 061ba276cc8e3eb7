/*
 * Robolectric tests of one-to-one chat against the stub IM server, with the app logged in as
 * parent U1001 and other people as peers. The first test sends from a friend's detail page, checks
 * the frame the teacher's peer receives, pushes an answer back, and checks both the chat and the
 * conversation list. The second checks that an empty input is refused, and that a message to a
 * user not yet online reaches them once they log in.
 */
package com.lanlador.im;

import static org.junit.Assert.assertEquals;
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
import com.lanlador.im.ui.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends ImTest {

    /**
     * Reads the content text of the message row at position; row lays the list out first so that
     * the holder exists.
     */
    private static String text(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.chat_item_content_tv)).getText().toString();
    }

    @Test
    public void aMessageReachesTheFriendAndTheAnswerShowsAndStaysInTheChatList() {
        // peer returns only once the server reports U2001 online, so the teacher can receive the
        // message.
        Peer teacher = peer("U2001");
        UserTypeBean friend = new UserTypeBean();
        friend.src = "U2001";
        friend.name = "李老师";
        friend.type = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("BUNDLE_DATA", friend);
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.friend_detail_send_message).performClick();
        ChatActivity chat = next(ChatActivity.class);

        ((TextView) chat.findViewById(R.id.chat_input_et)).setText("王小明今天请假");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Sending goes over the socket asynchronously, so the test polls until the teacher's peer
        // records a chat frame.
        waitFor(() -> teacher.last(Command.COMMAND_CHAT_REQ) != null);
        JSONObject got = teacher.last(Command.COMMAND_CHAT_REQ);
        // from must be the parent logged in by ImTest, not the friend.
        assertEquals("U1001", got.getString("from"));
        assertEquals("王小明今天请假", got.getString("content"));

        JSONObject answer = new JSONObject();
        answer.put("to", "U1001");
        answer.put("chatType", 2);
        answer.put("msgType", 0);
        answer.put("content", "收到，注意休息");
        // The answer goes back through the same chat command, addressed to U1001; the chat must
        // then list both lines, the parent's first.
        teacher.send(Command.COMMAND_CHAT_REQ, answer);
        RecyclerView messages = chat.findViewById(R.id.chat_rv);
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("王小明今天请假", text(messages, 0));
        assertEquals("收到，注意休息", text(messages, 1));

        // A newly shown conversation list must find the exchange: one row, named after the friend
        // and showing the latest line, which is the answer.
        ChatListFragment list = show(new ChatListFragment());
        RecyclerView conversations = list.getView().findViewById(R.id.chat_list_rv);
        waitFor(() -> conversations.getAdapter().getItemCount() == 1);
        assertEquals("李老师", ((TextView) row(conversations, 0).findViewById(R.id.chat_list_item_name_tv)).getText().toString());
        assertEquals("收到，注意休息", ((TextView) row(conversations, 0).findViewById(R.id.chat_list_item_msg_tv)).getText().toString());
        // Opening that row must bring up a chat that already holds both messages, so the history
        // outlives the first chat screen.
        row(conversations, 0).performClick();
        ChatActivity again = next(ChatActivity.class);
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.chat_rv)).getAdapter().getItemCount());
    }

    @Test
    public void messagesForSomeoneAwayWaitForTheirLoginAndAnEmptyLineIsNotSent() {
        UserTypeBean friend = new UserTypeBean();
        friend.src = "U1002";
        friend.name = "张伟";
        friend.type = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("BUNDLE_DATA", friend);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Pressing send with an empty input sends nothing and only shows a toast.
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) chat.findViewById(R.id.chat_input_et)).setText("周末一起去公园吗");
        chat.findViewById(R.id.chat_send_btn).performClick();
        RecyclerView messages = chat.findViewById(R.id.chat_rv);
        // No peer exists for U1002 yet, but the line still appears in the chat straight away.
        waitFor(() -> messages.getAdapter().getItemCount() == 1);

        // Once a peer logs in as U1002, the waiting message arrives with the same content.
        Peer away = peer("U1002");
        waitFor(() -> away.last(Command.COMMAND_CHAT_REQ) != null);
        assertEquals("周末一起去公园吗", away.last(Command.COMMAND_CHAT_REQ).getString("content"));
    }
}
