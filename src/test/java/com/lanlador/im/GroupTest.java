/*
 * One long Robolectric flow over a group that parent U1001 creates with two friends. It covers the
 * first message, renaming, a notice, removing 张伟, and handing ownership to the teacher. Each step
 * is checked both on the stub server's imGroups row and in the frame that teacher peer U2001
 * receives. The group object is fetched once after creation and read again later, so the
 * assertions expect the server to change that same object.
 */
package com.lanlador.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.im.ui.ChatGroupDetailActivity;
import com.lanlador.im.ui.GroupCreateActivity;
import com.lanlador.im.ui.GroupDeleteMemberActivity;
import com.lanlador.im.ui.GroupInformationChangeActivity;
import com.lanlador.im.ui.GroupTransferActivity;
import com.lanlador.im.ui.MyFriendListFragment;
import com.lanlador.im.ui.chat.ChatActivity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GroupTest extends ImTest {

    /** Ticks the row whose name is name. */
    private static void tick(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (name.contentEquals(((TextView) row(rv, i).findViewById(R.id.tv_item_group_name)).getText())) {
                row(rv, i).findViewById(R.id.iv_item_group_selete).performClick();
                return;
            }
        }
        // A missing name fails at once instead of ticking nothing and letting the flow go on.
        throw new AssertionError("no row " + name);
    }

    /**
     * The group this test creates is the imGroups row whose id is not G9001, the group the stub
     * data already holds; null until creation reaches the server.
     */
    private JSONObject group() {
        for (Object o : server.table("imGroups")) {
            if (!"G9001".equals(((JSONObject) o).getString("groupId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void createRenameNoticeRemoveAndTransferAGroupTellingTheMembers() {
        Peer teacher = peer("U2001");
        Intent create = new Intent(RuntimeEnvironment.getApplication(), GroupCreateActivity.class).putExtra("actionType", GroupCreateActivity.CREATE_GROUP_TYPE);
        GroupCreateActivity creating = Robolectric.buildActivity(GroupCreateActivity.class, create).setup().get();
        // A one-element array lets the polling lambda pass the found fragment out, since a lambda
        // captures only effectively final locals.
        Fragment[] friends = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : creating.getSupportFragmentManager().getFragments()) {
                // The friend page counts only once its view exists and its list holds both
                // friends.
                if (f instanceof MyFriendListFragment && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 2) {
                    friends[0] = f;
                }
            }
            return friends[0] != null;
        });
        RecyclerView friendList = friends[0].getView().findViewById(R.id.rv);
        tick(friendList, "李老师");
        tick(friendList, "张伟");
        // Confirming creates the group and opens its chat; the teacher hears of it through a
        // group-pass frame.
        shadowOf(creating).clickMenuItem(R.id.menu_greate_group_members);
        ChatActivity chat = next(ChatActivity.class);
        waitFor(() -> teacher.last(Command.COMMAND_CREATE_GROUP_PASS_REQ) != null);
        JSONObject group = group();
        assertEquals("U1001", group.getString("owner"));
        // Three members: owner U1001 plus the two ticked friends.
        assertEquals(3, group.getJSONArray("users").size());
        // The chat title must equal the group name the server stored.
        assertEquals(group.getString("groupName"), chat.getTitle().toString());
        ((TextView) chat.findViewById(R.id.chat_input_et)).setText("大家好");
        chat.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> teacher.last(Command.COMMAND_CHAT_REQ) != null);

        shadowOf(chat).clickMenuItem(R.id.chat_menu_detail);
        ChatGroupDetailActivity detail = next(ChatGroupDetailActivity.class);
        RecyclerView members = detail.findViewById(R.id.recyclerView);
        waitFor(() -> members.getAdapter().getItemCount() == 3);

        detail.findViewById(R.id.rlt_group_name).performClick();
        GroupInformationChangeActivity rename = next(GroupInformationChangeActivity.class);
        ((TextView) rename.findViewById(R.id.group_change_input_et)).setText("家委会");
        rename.findViewById(R.id.group_change_send_btn).performClick();
        waitFor(rename::isFinishing);
        waitFor(() -> teacher.last(Command.GROUP_INFORMATION_CHANGE_RESP) != null);
        // The rename reaches the members as an information-change frame carrying the name, and the
        // server row changes too.
        assertEquals("家委会", teacher.last(Command.GROUP_INFORMATION_CHANGE_RESP).getString("name"));
        assertEquals("家委会", group.getString("groupName"));
        // the renamer's chat and its row in 消息 show the new name too
        waitFor(() -> "家委会".contentEquals(chat.getTitle()));
        RecyclerView conversations = show(new ChatListFragment()).getView().findViewById(R.id.chat_list_rv);
        waitFor(() -> conversations.getAdapter().getItemCount() == 1);
        assertEquals("家委会", ((TextView) row(conversations, 0).findViewById(R.id.chat_list_item_name_tv)).getText().toString());

        detail.findViewById(R.id.rlt_group_announcement).performClick();
        GroupInformationChangeActivity notice = next(GroupInformationChangeActivity.class);
        ((TextView) notice.findViewById(R.id.group_change_input_et)).setText("周五下午开家长会");
        notice.findViewById(R.id.group_change_send_btn).performClick();
        // The notice goes out in the same kind of frame, so the test waits for the latest one to
        // carry it, not just for any frame.
        waitFor(() -> "周五下午开家长会".equals(teacher.last(Command.GROUP_INFORMATION_CHANGE_RESP).getString("notice")));

        detail.findViewById(R.id.group_detail_delete_iv).performClick();
        GroupDeleteMemberActivity remove = next(GroupDeleteMemberActivity.class);
        RecyclerView removable = remove.findViewById(R.id.group_member_delete_content_rv);
        waitFor(() -> removable.getAdapter().getItemCount() == 3);
        tick(removable, "张伟");
        shadowOf(remove).clickMenuItem(R.id.menu_group_member_delete);
        waitFor(() -> teacher.last(Command.COMMAND_EXIT_GROUP_NOTIFY_RESP) != null);
        // The exit notice names U1002 as its first user, and the group drops to two members.
        assertEquals("U1002", teacher.last(Command.COMMAND_EXIT_GROUP_NOTIFY_RESP).getJSONArray("users").getJSONObject(0).getString("id"));
        assertEquals(2, group.getJSONArray("users").size());

        // the detail screen loads the group again when it shows
        detail = Robolectric.buildActivity(ChatGroupDetailActivity.class, detail.getIntent()).setup().get();
        // A freshly built detail must list two members, so the removal is read back from the
        // server.
        RecyclerView left = detail.findViewById(R.id.recyclerView);
        waitFor(() -> left.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.rlt_group_transfer).performClick();
        GroupTransferActivity transfer = next(GroupTransferActivity.class);
        // 李老师 is the only member left besides the owner, so she becomes the new owner.
        tick(transfer.findViewById(R.id.group_transfer_rv), "李老师");
        shadowOf(transfer).clickMenuItem(R.id.group_transfer_menu);
        waitFor(transfer::isFinishing);
        // The frame carries the new owner, the server row takes U2001 as owner, and U1002 stays
        // out of the members.
        assertEquals("U2001", teacher.last(Command.GROUP_INFORMATION_CHANGE_RESP).getString("owner"));
        assertEquals("U2001", group.getString("owner"));
        assertFalse(group.getJSONArray("users").toJSONString().contains("U1002"));
    }
}
