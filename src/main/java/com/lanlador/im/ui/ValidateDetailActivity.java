/*
 * Shows one pending verification request and lets the user approve it, using the UserTypeBean
 * passed in through the intent. Approval sends a group-pass request for type 7 or a friend-pass
 * request for type 23. Each request is serialized to JSON and sent through IMClient as a
 * COMMAND_CHAT_REQ message. Replies reach two callbacks that initView registers with
 * MessageManager and onDestroy removes. A group reply with code C10000 posts an EventBus event and
 * closes the screen. A friend reply whose data id matches the request's sender opens
 * FriendDetailActivity and closes this screen.
 */
package com.lanlador.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.GsonUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.UpdateVerifyFriendStateEven;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.request.VerifyingPassFriendRequest;
import com.lanlador.im.module.request.VerifyingPassGroupRequest;
import com.lanlador.im.module.response.AddFriendSuccessResponse;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.common.helper.UserHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证消息详情
 */
public class ValidateDetailActivity extends BaseTitleActivity {

    /**
     * Log tag, used only by onVerifyingPassGroup.
     */
    private static final String TAG = "FriendAddDetailActivity";

    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvDescribe;
    private TextView mTvRemarks;
    private TextView mTvLocation;
    private TextView mTvMsg;
    /**
     * Set from the "BUNDLE_DATA" extra in initView; initData and both verify paths read its
     * fields, so the screen needs that extra to be present.
     */
    private UserTypeBean userBean;
    /**
     * Logged-in user's id, read once in initView; both verify methods return without sending when
     * it is null.
     */
    private String userId;
    /**
     * Raised just before the group request is sent and cleared on success, so a COMMAND_CHAT_RESP
     * push that arrives before the user approves does not close the screen.
     */
    private boolean mGroupVerifying;

    /**
     * Puts the bean under "BUNDLE_DATA", the same key initView reads back.
     */
    public static void startAction(Context context, UserTypeBean userTypeBean) {
        Intent intent = new Intent(context, ValidateDetailActivity.class);
        intent.putExtra("BUNDLE_DATA", userTypeBean);
        ActivityManager.getInstance().forwardActivity(context, intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.validate_friend_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The extra is checked before the cast, so a missing extra leaves userBean null instead of
        // throwing here.
        if (intent != null && intent.getSerializableExtra("BUNDLE_DATA") != null) {
            userBean = (UserTypeBean) intent.getSerializableExtra("BUNDLE_DATA");
        }
        setTitle(R.string.information_add_mail_list_friend_title);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.contacts_organization_item_name_tv);
        mTvContent = findViewById(R.id.tv_content);
        mTvDescribe = findViewById(R.id.tv_describe);
        mTvRemarks = findViewById(R.id.tv_remarks);
        mTvLocation = findViewById(R.id.tv_user_location);
        mTvMsg = findViewById(R.id.tv_validate_msg);
        findViewById(R.id.btn_report).setOnClickListener(view -> reportRequest());
        //通过验证
        findViewById(R.id.btn_through_validation).setOnClickListener(view -> onVerifying());
        userId = UserHelper.getInstance().getUserId();
        // friendCallBack is keyed to COMMAND_CHANAGE_GROUP_INFO_REQ and groupCallBack to
        // COMMAND_CHAT_RESP; these are the same callbacks passed to IMClient.send below, so
        // matching pushes reach them even without a send from here, until onDestroy removes them.
        MessageManager.getInstance().addOnReceiveListener(Command.COMMAND_CHANAGE_GROUP_INFO_REQ.getNumber(), friendCallBack);
        MessageManager.getInstance().addOnReceiveListener(Command.COMMAND_CHAT_RESP.getNumber(), groupCallBack);
        // Must run after the views are found and userBean is set, because it writes straight into
        // those views.
        initData();
    }

    /**
     * 通过验证
     */
    private void onVerifying() {
        // Only types 7 and 23 are handled; for any other type the approve button does nothing.
        if (userBean.type == 7) {
            //验证群
            onVerifyingPassGroup();
        } else if (userBean.type == 23) {
            //验证好友
            onVerifyingPassFriend();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTvName.setText(userBean.name);
        mTvContent.setText("id:" + userBean.src);
        mTvRemarks.setText(userBean.name);
        ImageLoader.loadHead(this, userBean.headUrl, mIvHead, R.mipmap.ic_head_default, R.mipmap.ic_head_default);

        // The message row and its divider are shown only for a non-empty message; otherwise they
        // keep the layout's own visibility.
        if (!TextUtils.isEmpty(userBean.msg)) {
            holder.setVisibility(R.id.line_view, View.VISIBLE);
            mTvMsg.setVisibility(View.VISIBLE);
            mTvMsg.setText(userBean.msg);
        }
    }

    /**
     * 验证加群
     */
    @SuppressLint("LongLogTag")
    private void onVerifyingPassGroup() {
        // Without a logged-in id there is no sender, so nothing is sent.
        if (null == userId) {
            return;
        }
        VerifyingPassGroupRequest request = new VerifyingPassGroupRequest();
        request.setChatType(Command.COMMAND_EXIT_GROUP_NOTIFY_RESP.getNumber());
        request.setGroup_id(userBean.groupId);
        request.setFrom(userId);
        request.setTo(userBean.src);
        request.setContent("Socket普通客户端消息测试!");
        request.setCmd(Command.COMMAND_CREATE_GROUP_PASS_REQ.getNumber());
        request.setMsgType(Command.COMMAND_LOGIN_RESP.getNumber());
        Log.d(TAG, "group_id:" + userBean.groupId + "From:" + userId + " TO:" + userBean.src);
        // The request is serialized to JSON, and its bytes become the payload of a
        // COMMAND_CHAT_REQ message.
        IMMessage friendRequest = new IMMessage(Command.COMMAND_CHAT_REQ, GsonUtil.beanTojsonStr(request).getBytes());
        // Must be set before send so that the reply, which may arrive at any time afterwards,
        // passes groupCallBack's check.
        mGroupVerifying = true;
        IMClient.getInstance().send(friendRequest, groupCallBack);
    }

    /**
     * 同意加好友
     */
    private void onVerifyingPassFriend() {
        if (null == userId) {
            return;
        }
        VerifyingPassFriendRequest request = new VerifyingPassFriendRequest();
        request.setChatType(Command.COMMAND_EXIT_GROUP_NOTIFY_RESP.getNumber());
        request.setFrom(userId);
        request.setTo(userBean.src);
        // Uses the same command number that friendCallBack is registered under in initView.
        request.setCmd(Command.COMMAND_CHANAGE_GROUP_INFO_REQ.getNumber());
        request.setMsgType(Command.COMMAND_LOGIN_RESP.getNumber());
        Log.d("验证好友消息", "From:" + UserHelper.getInstance().getUserId() + " TO:" + userBean.src);
        IMMessage friendRequest = new IMMessage(Command.COMMAND_CHAT_REQ, GsonUtil.beanTojsonStr(request).getBytes());
        // No flag is set here; friendCallBack filters replies by matching the friend id instead.
        IMClient.getInstance().send(friendRequest, friendCallBack);
    }

    /**
     * Posts the requester's id (src) so any EventBus subscriber can update that entry's
     * verification state.
     */
    private void updataGroupVerification(UserTypeBean userBean) {
        UpdateVerifyFriendStateEven even = new UpdateVerifyFriendStateEven();
        even.setFriendId(userBean.src);
        EventBus.getDefault().post(even);
    }

    //举报
    private void reportRequest() {
    }

    /**
     * 验证加群
     */
    public MessageManager.AbsIMCallback groupCallBack = new MessageManager.AbsIMCallback() {
        @Override
        public void OnReceive(JSONObject jsonObject) {
            // Only code C10000 after this screen's own verification counts as success; any other
            // reply leaves the screen open with no message shown.
            BaseRespond respond = jsonObject.toJavaObject(BaseRespond.class);
            // The flag check keeps a success reply from acting twice, because the flag is cleared
            // before the event and finish.
            if (mGroupVerifying && respond != null && respond.getCode() == ImStatus.C10000.getCode()) {
                mGroupVerifying = false;
                updataGroupVerification(userBean);
                finish();
            }
        }
    };

    /**
     * 验证好友
     */
    private MessageManager.AbsIMCallback friendCallBack = new MessageManager.AbsIMCallback() {
        @Override
        public void OnReceive(JSONObject jsonObject) {
            // Replies that cannot be mapped, or that carry no data, are ignored.
            AddFriendSuccessResponse respond = jsonObject.toJavaObject(AddFriendSuccessResponse.class);
            if (respond == null || respond.getData() == null) {
                return;
            }
            String friendId = respond.getData().getId();
            // Only a reply about this requester counts; for example, src "42" with data id "42"
            // opens FriendDetailActivity with the same bean, then finishes this screen.
            if (friendId != null && friendId.equals(userBean.src)) {
                FriendDetailActivity.startAction(ValidateDetailActivity.this, userBean);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removal uses the same command numbers as registration; otherwise MessageManager would
        // keep calling callbacks of this destroyed screen.
        MessageManager.getInstance().removeOnReceiveListener(Command.COMMAND_CHANAGE_GROUP_INFO_REQ.getNumber(), friendCallBack);
        MessageManager.getInstance().removeOnReceiveListener(Command.COMMAND_CHAT_RESP.getNumber(), groupCallBack);
        super.onDestroy();
    }

}
