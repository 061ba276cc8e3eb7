/*
 * Sends an exit-group or delete-friend request through IMClient after the user confirms. On a
 * C10000 reply it removes the conversation and, for a friend, the contact, then returns the
 * result. Any other reply shows the server's message and keeps the screen open.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.db.ChatListTable;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.utils.ContactsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before ending a friendship (type 2) or leaving a group (type 1). Once the server did it,
 * the conversation goes and the caller gets RESULT_OK with "return" true (request code 1102).
 */
public class FriendDeleteActivity extends BaseTitleActivity {
    public static final int REQUEST_CODE = 1102;
    private UserTypeBean userTypeBean;

    public static void startAction(Activity activity, UserTypeBean userTypeBean) {
        Intent intent = new Intent(activity, FriendDeleteActivity.class);
        intent.putExtra("BUNDLE_DATA", userTypeBean);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.friend_delete_activity;
    }

    @Override
    protected void initView() {
        userTypeBean = (UserTypeBean) getIntent().getSerializableExtra("BUNDLE_DATA");
        // Only type 1 is a group; every other type is handled as a friend.
        boolean group = userTypeBean.type == 1;
        setTitle(group ? R.string.im_exit_group_title : R.string.im_delete_friend_title);
        TextView hint = findViewById(R.id.friend_delete_hint_tv);
        hint.setText(getString(group ? R.string.im_exit_group_hint : R.string.im_delete_friend_hint, userTypeBean.name));
        findViewById(R.id.friend_delete_confirm_btn).setOnClickListener(v -> confirm(group));
    }

    private void confirm(boolean group) {
        JSONObject body = new JSONObject();
        IMMessage message;
        if (group) {
            // A group request carries "group_id", while a friend request carries "id".
            body.put("group_id", userTypeBean.src);
            message = new IMMessage(Command.COMMAND_EXIT_GROUP_REQ, body.toJSONString());
        } else {
            body.put("id", userTypeBean.src);
            message = new IMMessage(Command.COMMAND_DELETE_FRIEND_REQ, body.toJSONString());
        }
        // send queues the request until login is answered and may start the connection itself. A
        // send failure shows a toast and nothing else changes.
        IMClient.getInstance().send(message, new MessageManager.AbsIMCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(getString(R.string.im_chat_send_failed));
            }

            @Override
            public void OnReceive(JSONObject data) {
                if (data.getIntValue("code") != ImStatus.C10000.getCode()) {
                    ToastUtils.show(data.getString("msg"));
                    return;
                }
                // The conversation is removed with type 1 for a group or 2 for a friend, the same
                // types ChatReceiver stores.
                new ChatListTable().remove(userTypeBean.src, group ? 1 : 2);
                if (!group) {
                    ContactsHelper.getInstance().removeFriend(userTypeBean.src);
                    // Because it is posted sticky, subscribers that register later still receive
                    // the event.
                    EventBus.getDefault().postSticky(new DeleteFriendEven(userTypeBean.src));
                }
                Intent result = new Intent();
                result.putExtra("return", true);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
