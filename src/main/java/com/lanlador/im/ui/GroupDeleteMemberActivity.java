/*
 * Lets the user pick group members and send one request over the IM connection to remove them from
 * the group. The member list arrives as a sticky GroupMemberAllEven once initView registers the
 * activity with EventBus. Tapping a member's circle flips its selected flag and adds it to or
 * removes it from the horizontal selection strip, and the strip's delete icon clears a selection
 * again. The menu action turns the strip into an id/nick list and sends it through
 * IMFactory.deleteGroupMember. Both lists hold the same GroupUserData objects, so an item's
 * selected flag links the two views.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.utils.Logger;
import com.androidkit.utils.Preconditions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.evenBean.GroupMemberAllEven;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.GroupUserData;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.common.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 删除群成员
 */

public class GroupDeleteMemberActivity extends BaseTitleActivity {

    private static final String TAG = "GroupDeleteMemberActivity";

    private RecyclerView mRvHead;
    private RecyclerView mRvContent;

    /**
     * Both values must be non-empty, or Preconditions.checkArgument throws before any intent is
     * built. The extra keys "groupId" and "groupOwner" must match the ones initView reads back.
     */
    public static void startAction(Context context, String groupId, String owner) {
        Preconditions.checkArgument(!TextUtils.isEmpty(groupId));
        Preconditions.checkArgument(!TextUtils.isEmpty(owner));
        Intent intent = new Intent(context, GroupDeleteMemberActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupOwner", owner);
        context.startActivity(intent);
    }

    /**
     * Selected members in the order they were tapped. This list backs the selection strip and is
     * also the list sent on commit, so it must hold the same objects as mContenDatas.
     */
    private List<GroupUserData> mHeaderDatas = new ArrayList<GroupUserData>();

    /**
     * Every member delivered by GroupMemberAllEven; backs memberAdapter.
     */
    private List<GroupUserData> mContenDatas = new ArrayList<>();
    private GroupMemberAdapter memberAdapter;

    private String groupId;
    private String groupOwner;
    private GroupMemberDeleteSelectionAdapter headAdapter;

    @Override
    protected int getContentView() {
        return R.layout.group_delete_member_activity;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. Because the subscriber is sticky, the
        // last GroupMemberAllEven posted as sticky is still delivered even if it was posted before
        // this screen opened.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupOwner = intent.getStringExtra("groupOwner");
        setTitle("删除成员");
        mRvHead = this.findViewById(R.id.group_member_delete_head_rv);
        mRvContent = this.findViewById(R.id.group_member_delete_content_rv);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new GroupMemberAdapter(this, R.layout.item_create_group_contact, mContenDatas);
        mRvContent.setAdapter(memberAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHead.setLayoutManager(manager);
        headAdapter = new GroupMemberDeleteSelectionAdapter(R.layout.item_mail_list_search_head, mHeaderDatas);
        mRvHead.setAdapter(headAdapter);
    }


    /**
     * Members are appended to the existing rows, not put in place of them. An event with a null
     * list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGroupMemberAllEven(GroupMemberAllEven event) {
        if (event.groupMember != null) {
            mContenDatas.addAll(event.groupMember);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from the member row's click handler after the flag has been flipped, so it reads the
     * new state. A selected member is appended and an unselected one is removed by equals. For
     * example, tapping A and then B gives [A, B], and tapping A again gives [B].
     */
    public void updateGroupSelection(GroupUserData userData) {
        if (userData.isSelete()) {
            mHeaderDatas.add(userData);
        } else {
            mHeaderDatas.remove(userData);
        }
        headAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the delete icon on the strip. The user is taken out of the strip, then the flag is
     * cleared and the member list is redrawn. Without that second refresh, the member row would
     * keep showing the selected icon.
     */
    private void deleteSelectionGroup(GroupUserData user) {
        mHeaderDatas.remove(user);
        headAdapter.notifyDataSetChanged();

        user.setSelete(false);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected, a toast is shown and no message is sent. Each selected member becomes
     * one map with the keys "id" and "nick", so two selections produce two maps in the order they
     * were tapped.
     */
    private void commitDeleteGroupMember() {
        if (mHeaderDatas == null || mHeaderDatas.size() <= 0) {
            ToastUtils.show("请选择删除成员");
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (GroupUserData user : mHeaderDatas) {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", user.getUserId());
            map.put("nick", user.getNickName());
            list.add(map);
        }
        IMMessage message = IMFactory.deleteGroupMember("", groupId, groupOwner, list);
        Logger.d(TAG, "message = " + JSON.toJSONString(message));
        // Only onSuccess closes the screen. A failure shows a toast and a received reply is only
        // logged, so the screen stays open.
        IMClient.getInstance().send(message, new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show("删除成功");
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                ToastUtils.show("删除失败");
            }

            @Override
            public void OnReceive(JSONObject object) {
                Logger.d(TAG, "delete group member : " + object);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.group_member_delete_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item starts the commit, but every item is still passed on to super.
        if (item.getItemId() == R.id.menu_group_member_delete) {
            commitDeleteGroupMember();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter for the selection strip. Each chip shows a nickname, and its delete icon calls
     * deleteSelectionGroup for the item bound at that moment, because the listener is set again on
     * every bind.
     */
    public class GroupMemberDeleteSelectionAdapter extends BaseQuickAdapter<GroupUserData, BaseViewHolder> {

        public GroupMemberDeleteSelectionAdapter(int layoutResId, @Nullable List<GroupUserData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupUserData item) {
            helper.setText(R.id.contacts_organization_item_name_tv, item.getNickName());
            helper.getView(R.id.iv_delete).setOnClickListener(v -> {
                deleteSelectionGroup(item);
            });
        }
    }

    /**
     * Adapter for the full member list. The current user's row gets a distinct icon and ignores
     * taps, so the user can never select themselves. Every other row shows the selected or normal
     * icon according to isSelete.
     */
    public class GroupMemberAdapter extends BaseQuickAdapter<GroupUserData, BaseViewHolder> {
        private Context mContext;

        public GroupMemberAdapter(Context context, int layoutResId, @Nullable List<GroupUserData> data) {
            super(layoutResId, data);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupUserData item) {
            helper.setText(R.id.tv_item_group_name, item.getNickName());
            ImageView ivSelete = helper.getView(R.id.iv_item_group_selete);
            if (UserHelper.getInstance().getUserId().equals(item.getUserId())) {
                ivSelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_circular_choice_wihte));
            } else {
                if (item.isSelete()) {
                    ivSelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
                } else {
                    ivSelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
                }
            }
            ivSelete.setOnClickListener(v -> {
                if (UserHelper.getInstance().getUserId().equals(item.getUserId())) {
                    return;
                }
                // The order matters here: flip the flag, redraw the list, then update the strip,
                // which reads the new flag to decide between add and remove.
                item.setSelete(!item.isSelete());
                notifyDataSetChanged();
                updateGroupSelection(item);
            });
        }
    }
}
