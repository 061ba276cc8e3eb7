/*
 * Stores frames the server pushes, choosing the path by which keys the JSON carries. Chat messages
 * and friend or group requests go through onChat. A payload under "data" creates or renames a
 * group conversation. A bare "group_id" renames a group conversation that already exists. Each
 * path writes straight to ChatListTable or ChatContentTable and keeps no state of its own.
 */
package com.lanlador.im.net.netty;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.utils.TimeUtil;
import com.lanlador.im.common.Command;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.dao.ChatListDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ChatListTable;

/**
 * Keeps what the server pushes to the logged-in user: messages and requests go to the chat
 * tables, a new group becomes a conversation, a renamed group's conversation takes the new name.
 * It listens before any screen does, so screens read the tables already updated.
 */
class ChatReceiver extends MessageManager.AbsIMCallback {
    /**
     * IMClient.getInstance registers one shared instance of this class for each of these commands
     * before it builds the client.
     */
    static final Command[] COMMANDS = {Command.COMMAND_CHAT_REQ, Command.COMMAND_CREATE_GROUP_PASS_REQ,
            Command.GROUP_INFORMATION_CHANGE_RESP};

    @Override
    public void OnReceive(JSONObject data) {
        // The key checks run in order, so a frame with "content" or "cmd" goes to onChat even if
        // it also carries "data" or "group_id".
        if (data.containsKey("content") || data.containsKey("cmd")) {
            onChat(data);
        } else if (data.containsKey("data")) {
            JSONObject group = data.getJSONObject("data");
            JSONObject extras = group.getJSONObject("extras");
            ChatListTable table = new ChatListTable();
            // In the list table a group conversation is keyed by its group id with type 1.
            ChatListDao dao = table.get(group.getString("group"), 1);
            if (dao == null) {
                dao = new ChatListDao();
                dao.src = group.getString("group");
                dao.type = 1;
                dao.msg = "";
                dao.timestamp = TimeUtil.getCurrentDataAndTime();
            }
            // Without extras the row keeps whatever name it already had, which for a row built
            // just above is whatever ChatListDao starts with.
            dao.name = extras == null ? dao.name : extras.getString("name");
            table.save(dao);
        } else if (data.containsKey("group_id")) {
            ChatListTable table = new ChatListTable();
            ChatListDao dao = table.get(data.getString("group_id"), 1);
            // A rename for a group with no conversation row is dropped; no row is created for it.
            if (dao != null) {
                dao.name = data.getString("name");
                table.save(dao);
            }
        }
    }

    /**
     * A cmd of COMMAND_JOIN_GROUP_REQ or COMMAND_ADD_FRIEND_REQ becomes a request entry whose type
     * is that command number. Any other non-zero cmd is ignored. Only cmd 0 is stored as a chat
     * message, and fastjson's getIntValue also reads a missing "cmd" as 0.
     */
    private void onChat(JSONObject chat) {
        int cmd = chat.getIntValue("cmd");
        ChatListTable list = new ChatListTable();
        ChatListDao conversation = new ChatListDao();
        conversation.timestamp = chat.getString("createTime");
        conversation.msg = chat.getString("content");
        if (cmd == Command.COMMAND_JOIN_GROUP_REQ.getNumber() || cmd == Command.COMMAND_ADD_FRIEND_REQ.getNumber()) {
            conversation.src = chat.getString("from");
            conversation.name = chat.getString("fromName");
            conversation.type = cmd;
            conversation.groupId = chat.getString("group_id");
            // Unread is set to 1 rather than added to, so a repeated request still shows 1.
            conversation.unread = 1;
            list.save(conversation);
            return;
        }
        if (cmd != 0) {
            return;
        }
        // chatType 1 is stored as 1 (group) and every other value as 2. A one-to-one chat is keyed
        // by the sender, so all of one person's messages share a conversation.
        boolean group = chat.getIntValue("chatType") == 1;
        ChatContentDao dao = new ChatContentDao();
        dao.msgId = chat.getString("id");
        dao.chatType = group ? 1 : 2;
        dao.chatId = group ? chat.getString("group_id") : chat.getString("from");
        dao.fromId = chat.getString("from");
        dao.fromName = chat.getString("fromName");
        dao.type = chat.getIntValue("msgType");
        dao.msg = chat.getString("content");
        dao.timestamp = chat.getString("createTime");
        new ChatContentTable().addMessage(dao);

        // The old row is read before the save so the unread count carries over: an old unread of 3
        // becomes 4, and no row gives 1.
        ChatListDao old = list.get(dao.chatId, dao.chatType);
        conversation.src = dao.chatId;
        conversation.type = dao.chatType;
        conversation.name = group ? chat.getString("groupName") : dao.fromName;
        conversation.unread = (old == null ? 0 : old.unread) + 1;
        list.save(conversation);
    }
}
