/*
 * Shows one conversation, chosen by the UserTypeBean passed in the intent, and lets the user send
 * text into it. initView loads the stored messages into mDatas, which ChatAdapter shares and
 * draws, then registers two push listeners with MessageManager that onDestroy removes again. A
 * sent message is stored and shown only after the server answers with the success code, while an
 * incoming chat push is shown only when its type and id match this conversation. Both paths end in
 * add, which appends to the list and updates the conversation's row in ChatListTable, and readAll
 * clears that row's unread count.
 */
package com.lanlador.im.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.dao.ChatListDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ChatListTable;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.ChatGroupDetailActivity;
import com.lanlador.im.ui.FriendDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation with a person (type 2) or a group (type 1): its messages, kept in the chat
 * tables, and a line to send more. The menu opens the person's or the group's detail.
 */
public class ChatActivity extends BaseTitleActivity {
    private static final String TAG = "ChatActivity";
    private UserTypeBean userTypeBean;
    /**
     * The same list instance is handed to ChatAdapter, so it must be changed in place and never
     * replaced, or the adapter would keep drawing the old list.
     */
    private final List<ChatContentDao> mDatas = new ArrayList<>();
    private ChatContentTable table;
    private ChatAdapter adapter;
    private RecyclerView mRv;
    private EditText mEtInput;

    public static void startAction(Activity activity, UserTypeBean userTypeBean) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("BUNDLE_DATA", userTypeBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.chat_activity;
    }

    @Override
    protected void initView() {
        // The extra is required, since a missing one leaves userTypeBean null and the next line
        // throws.
        userTypeBean = (UserTypeBean) getIntent().getSerializableExtra("BUNDLE_DATA");
        setTitle(userTypeBean.name);
        mRv = findViewById(R.id.chat_rv);
        mEtInput = findViewById(R.id.chat_input_et);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        table = new ChatContentTable();
        // The stored messages are read by this conversation's id and normalised type, the same key
        // that add uses for the ChatListTable row.
        mDatas.addAll(table.getMessages(userTypeBean.src, chatType()));
        adapter = new ChatAdapter(this, mDatas, table);
        mRv.setAdapter(adapter);
        scrollToEnd();
        findViewById(R.id.chat_send_btn).setOnClickListener(v -> send());
        // The same command numbers and callback instances are passed to removeOnReceiveListener in
        // onDestroy, so these registrations last only as long as the activity.
        MessageManager.getInstance().addOnReceiveListener(Command.COMMAND_CHAT_REQ.getNumber(), receiver);
        MessageManager.getInstance().addOnReceiveListener(Command.GROUP_INFORMATION_CHANGE_RESP.getNumber(), renamed);
        // Opening the conversation counts as reading it, so its unread count drops to zero.
        readAll();
    }

    private int chatType() {
        // Only type 1 is a group, and every other value is treated as a person chat, so for
        // example type 0 or 3 both give 2.
        return userTypeBean.type == 1 ? 1 : 2;
    }

    private void send() {
        String content = mEtInput.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getString(R.string.im_chat_empty));
            return;
        }
        String userId = UserHelper.getInstance().getUserId();
        // With fastjson, passing true keeps the keys in the order they are put.
        JSONObject chat = new JSONObject(true);
        chat.put("from", userId);
        if (chatType() == 1) {
            chat.put("group_id", userTypeBean.src);
        } else {
            chat.put("to", userTypeBean.src);
        }
        chat.put("chatType", chatType());
        chat.put("msgType", 0);
        chat.put("content", content);
        IMClient.getInstance().send(new IMMessage(Command.COMMAND_CHAT_REQ, chat.toJSONString()), new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(getString(R.string.im_chat_send_failed));
            }

            @Override
            public void OnReceive(JSONObject data) {
                // Only the C10000 code counts as sent. For any other code the server's msg is
                // shown and the input is kept so it can be sent again.
                if (data.getIntValue("code") != ImStatus.C10000.getCode()) {
                    ToastUtils.show(data.getString("msg"));
                    return;
                }
                mEtInput.setText("");
                // The stored copy is built from the server's echoed data, so its id, createTime
                // and fromName come from the server rather than from the local input.
                ChatContentDao dao = toDao(data.getJSONObject("data"));
                // isSend makes ChatAdapter pick the right-hand send layout for this message.
                dao.isSend = true;
                table.addMessage(dao);
                add(dao);
            }
        });
    }

    private final MessageManager.AbsIMCallback receiver = new MessageManager.AbsIMCallback() {
        @Override
        public void OnReceive(JSONObject chat) {
            // The chat command also carries other requests, such as the friend and group requests
            // that AddStrangerActivity sends with a cmd value. Only cmd 0 is a plain message, and
            // getIntValue also gives 0 when cmd is absent.
            if (chat.getIntValue("cmd") != 0) {
                return;
            }
            boolean group = chat.getIntValue("chatType") == 1;
            // In a person chat the conversation is the sender's, because an incoming message's to
            // is the user, while in a group chat it is the group_id.
            String chatId = group ? chat.getString("group_id") : chat.getString("from");
            // Both the kind and the id must match, so a group and a person that share an id stay
            // apart.
            if (group == (chatType() == 1) && userTypeBean.src.equals(chatId)) {
                add(toDao(chat));
                readAll();
            }
        }
    };

    /** The group was changed (its members are told, the one who changed it too): it shows its name. */
    private final MessageManager.AbsIMCallback renamed = new MessageManager.AbsIMCallback() {
        @Override
        public void OnReceive(JSONObject group) {
            // Only a group conversation whose id matches takes the new name, and the change is
            // kept in userTypeBean so later rows and detail screens use it.
            if (chatType() == 1 && userTypeBean.src.equals(group.getString("group_id"))) {
                userTypeBean.name = group.getString("name");
                setTitle(userTypeBean.name);
            }
        }
    };

    private ChatContentDao toDao(JSONObject chat) {
        ChatContentDao dao = new ChatContentDao();
        dao.msgId = chat.getString("id");
        // chatId and chatType come from the open conversation and not from the JSON, so callers
        // pass only messages that belong to it.
        dao.chatId = userTypeBean.src;
        dao.chatType = chatType();
        dao.fromId = chat.getString("from");
        dao.fromName = chat.getString("fromName");
        // getIntValue gives 0 when msgType is missing, the same value send uses for text.
        dao.type = chat.getIntValue("msgType");
        dao.msg = chat.getString("content");
        dao.timestamp = chat.getString("createTime");
        return dao;
    }

    /** Shows the message and makes it the conversation's latest. */
    private void add(ChatContentDao dao) {
        mDatas.add(dao);
        // Messages are always appended, so the inserted index is the last one.
        adapter.notifyItemInserted(mDatas.size() - 1);
        scrollToEnd();
        ChatListTable list = new ChatListTable();
        ChatListDao conversation = list.get(userTypeBean.src, chatType());
        // The first message of a conversation that has no row yet creates one from userTypeBean's
        // id, type, name and head image.
        if (conversation == null) {
            conversation = new ChatListDao();
            conversation.src = userTypeBean.src;
            conversation.type = chatType();
            conversation.name = userTypeBean.name;
            conversation.headUrl = userTypeBean.headUrl;
        }
        conversation.msg = dao.msg;
        conversation.timestamp = dao.timestamp;
        list.save(conversation);
    }

    /** The conversation has no unread messages while it is open. */
    private void readAll() {
        ChatListTable list = new ChatListTable();
        ChatListDao conversation = list.get(userTypeBean.src, chatType());
        // A save happens only when there is something to clear, so a message arriving in an
        // already read conversation causes no write.
        if (conversation != null && conversation.unread > 0) {
            conversation.unread = 0;
            list.save(conversation);
        }
    }

    private void scrollToEnd() {
        // The guard avoids scrolling to position -1 when the conversation has no messages yet.
        if (!mDatas.isEmpty()) {
            mRv.scrollToPosition(mDatas.size() - 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_detail) {
            // The detail screen follows the same type rule as chatType, so group detail for type 1
            // and person detail otherwise.
            if (chatType() == 1) {
                ChatGroupDetailActivity.startAction(this, userTypeBean);
            } else {
                FriendDetailActivity.startAction(this, userTypeBean);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the group was left from its detail
        if (requestCode == ChatGroupDetailActivity.REQUEST_CODE && resultCode == RESULT_OK
                && data != null && data.getBooleanExtra("return", false)) {
            // The group detail reported that the user left the group, so this conversation closes
            // too.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // These removals must match the listeners added in initView, both command and instance, or
        // the callbacks stay registered.
        MessageManager.getInstance().removeOnReceiveListener(Command.COMMAND_CHAT_REQ.getNumber(), receiver);
        MessageManager.getInstance().removeOnReceiveListener(Command.GROUP_INFORMATION_CHANGE_RESP.getNumber(), renamed);
        super.onDestroy();
    }
}
