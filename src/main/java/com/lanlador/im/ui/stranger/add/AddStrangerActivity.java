/*
 * Sends one request built from the ContactDao in the intent, with a message pre-filled with the
 * user's name. By default it asks the person in src to be friends. When owner is set, the same
 * request becomes a join-group request addressed to the owner, and src is sent as the group id.
 * Either way the request travels as a chat command with the real cmd inside its JSON. Only the
 * server's success code shows the sent notice, posts the event and closes the screen.
 */
package com.lanlador.im.ui.stranger.add;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.evenBean.AddFriendSuccessEven;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks a person to be friends, or a group's owner to let the user in (src is then the group id and
 * owner its owner), with a line of text. Once the server took the request, AddFriendSuccessEven
 * tells the screen behind it.
 */
public class AddStrangerActivity extends BaseTitleActivity {
    private ContactDao contact;
    private EditText mEtMsg;

    public static void startAction(Activity activity, ContactDao dao) {
        Intent intent = new Intent(activity, AddStrangerActivity.class);
        intent.putExtra("BUNDLE_DATA", dao);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.add_stranger_activity;
    }

    @Override
    protected void initView() {
        // The extra is required, since contact.name is read right after it.
        contact = (ContactDao) getIntent().getSerializableExtra("BUNDLE_DATA");
        setTitle(R.string.im_add_stranger_title);
        TextView name = findViewById(R.id.add_stranger_name_tv);
        name.setText(contact.name);
        mEtMsg = findViewById(R.id.add_stranger_msg_et);
        // The default text is filled with the user's name and can be edited before sending.
        mEtMsg.setText(getString(R.string.im_add_stranger_default, UserHelper.getInstance().getUserName()));
        findViewById(R.id.add_stranger_send_btn).setOnClickListener(v -> send());
    }

    private void send() {
        JSONObject chat = new JSONObject(true);
        chat.put("from", UserHelper.getInstance().getUserId());
        chat.put("to", contact.src);
        // The friend-request values are put first, so the group branch below can overwrite to and
        // cmd under the same keys.
        chat.put("cmd", Command.COMMAND_ADD_FRIEND_REQ.getNumber());
        // A non-null owner marks the contact as a group, which sends it to the owner with group_id
        // set.
        if (contact.owner != null) {
            chat.put("to", contact.owner);
            chat.put("group_id", contact.src);
            chat.put("cmd", Command.COMMAND_JOIN_GROUP_REQ.getNumber());
        }
        chat.put("msgType", 0);
        // Unlike ChatActivity, an empty message is not rejected and is sent as it is.
        chat.put("content", mEtMsg.getText().toString().trim());
        IMClient.getInstance().send(new IMMessage(Command.COMMAND_CHAT_REQ, chat.toJSONString()), new MessageManager.AbsIMCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(getString(R.string.im_chat_send_failed));
            }

            @Override
            public void OnReceive(JSONObject data) {
                // On any other code the screen stays open with its text, so the request can be
                // sent again.
                if (data.getIntValue("code") != ImStatus.C10000.getCode()) {
                    ToastUtils.show(data.getString("msg"));
                    return;
                }
                ToastUtils.show(getString(R.string.im_add_stranger_sent));
                // The event is posted before finish, so screens that subscribe to it update while
                // this one closes.
                EventBus.getDefault().post(new AddFriendSuccessEven(true));
                finish();
            }
        });
    }
}
