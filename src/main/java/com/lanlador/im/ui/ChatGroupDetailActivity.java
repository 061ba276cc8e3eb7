/*
 * Group detail screen: receives a UserTypeBean whose src is the group id, loads the group from the
 * server on each onStart, and fills the header views and a four-column member grid. The grid shows
 * at most 12 members until the toggle arrow expands it to the full list. Owner-only actions
 * (rename, transfer, add, remove, edit notice) are gated by comparing the current user id with the
 * owner returned by the last load. Results from the edit screen are patched into the views and the
 * cached GroupDetailBean. A confirmed exit is passed back to the caller as a result before the
 * screen finishes.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.adpter.GroupMembersAdapter;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.GroupMemberAllEven;
import com.lanlador.im.module.response.GroupDetailBean;
import com.lanlador.im.module.response.GroupDetailResponse;
import com.lanlador.im.module.response.GroupUserData;
import com.lanlador.im.utils.ContactsHelper;
import com.common.helper.UserHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群详情
 */
public class ChatGroupDetailActivity extends BaseTitleActivity implements CompoundButton.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Also used as the Intent extra key, so startAction and init must use this same constant.
     */
    private static final String TAG = "ChatGroupDetailActivity";

    private RecyclerView mRv;
    private ImageView mIvShowMore;
    private TextView mTvGroupName;
    private TextView mTvGroupId;
    private TextView mTvAnnouncement;
    private TextView mTvNickname;
    private RelativeLayout mRltTransfer;
    private RelativeLayout mRltContent;
    private Switch mSwMessageFree;
    private Switch mSwMessageCeiling;
    private GroupMembersAdapter adapter;
    private ImageView mIvGroupName;
    private ImageView mAddMember;
    private ImageView mDeleteMember;

    /**
     * Holds the caller's chat target: src is used as the group id and, with type, is passed on to
     * the chat-record and exit screens.
     */
    private UserTypeBean userTypeBean;
    /**
     * Last GroupDetailBean loaded from the server; null until the first successful load, so click
     * handlers that read it return early until then.
     */
    private GroupDetailBean groupData;
    private String groupId;
    /**
     * Owner's user id from the last load; the owner-only checks compare it with userId and are all
     * false while it is still null.
     */
    private String owner;
    /**
     * True while the grid shows every member; flipped on each tap of the arrow.
     */
    private boolean isOpen = false;
    /**
     * Backing list owned by the adapter, so it is only ever cleared and refilled, never
     * reassigned; reassigning it would leave the grid on the old list.
     */
    private List<GroupUserData> memberListData = new ArrayList<>();
    /**
     * Every member from the last load; replaced by the bean's own user list in setGroupData, so
     * edits to its entries also reach groupData.
     */
    private List<GroupUserData> allMemberList = new ArrayList<>();
    /**
     * Collapsed preview: the first 12 members, or all of them when there are 12 or fewer.
     */
    private List<GroupUserData> partMemberList = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult, so the calling activity can match the exit
     * result set by groupExitSuccess.
     */
    public static final int REQUEST_CODE = 1011;
    private String userId;
    private String groupName;

    /**
     * Starts the screen for a result, so a successful group exit reaches the caller's
     * onActivityResult under REQUEST_CODE.
     */
    public static void startAction(Activity view, UserTypeBean userTypeBean) {
        Intent intent = new Intent(view, ChatGroupDetailActivity.class);
        intent.putExtra(TAG, userTypeBean);
        view.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.group_chat_detail_activity;
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getSerializableExtra(TAG) != null) {
                userTypeBean = (UserTypeBean) intent.getSerializableExtra(TAG);
                // groupId stays null when no UserTypeBean extra is present.
                groupId = userTypeBean.src;
            }
        }
        // Cached once; the owner checks compare this value with owner.
        userId = UserHelper.getInstance().getUserId();
    }

    @Override
    protected void initView() {
        setTitle(R.string.chat_group_detail_title);
        mRv = findViewById(R.id.recyclerView);
        mIvShowMore = findViewById(R.id.iv_show_more);
        mTvGroupName = findViewById(R.id.tv_group_name);
        mTvGroupId = findViewById(R.id.add_group_group_id_tv);
        mTvAnnouncement = findViewById(R.id.tv_group_announcement);
        mTvNickname = findViewById(R.id.tv_group_nickname);
        mRltTransfer = findViewById(R.id.rlt_group_transfer);
        mRltContent = findViewById(R.id.rlt_group_content);
        mSwMessageFree = findViewById(R.id.switch_message_free);
        mSwMessageCeiling = findViewById(R.id.switch_message_ceiling);
        mIvGroupName = findViewById(R.id.iv_group_name);
        mAddMember = findViewById(R.id.group_detail_add_iv);
        mDeleteMember = findViewById(R.id.group_detail_delete_iv);
        mSwMessageFree.setOnCheckedChangeListener(this);
        mSwMessageCeiling.setOnCheckedChangeListener(this);


        // Four columns, so the 12-member preview fills three full rows.
        mRv.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter and this activity share memberListData; every later refresh mutates that
        // list and then calls notifyDataSetChanged.
        adapter = new GroupMembersAdapter(R.layout.group_members_item, memberListData);
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        Logger.d(TAG, "userTypeBean = " + JSON.toJSONString(userTypeBean));

        findViewById(R.id.rlt_group_content).setOnClickListener(view -> {
            //判断发起类型（群 人  ）
            ChatRecordIndexActivity.startAction(ChatGroupDetailActivity.this, userTypeBean.src, userTypeBean.type);
        });

        findViewById(R.id.rlt_group_name).setOnClickListener(view -> {
            onGroupNameClick(GroupInformationChangeActivity.CHANGE_NAME_TYPE);
        });

        findViewById(R.id.rtl_nickname).setOnClickListener(view -> {
            onNickNameClick(GroupInformationChangeActivity.CHANGE_NICKNAME_TYPE);
        });

        mAddMember.setOnClickListener(view -> {
            // owner and groupName come from the last setGroupData call and are still null if no
            // load has finished yet.
            GroupCreateActivity.startAction(ChatGroupDetailActivity.this, GroupCreateActivity.ADD_MEMBER_TYPE, groupId,owner,groupName);
        });

        findViewById(R.id.rlt_group_announcement).setOnClickListener(view -> {
            onAnnouncementClick();
        });

        findViewById(R.id.btn_delete).setOnClickListener(view -> {
            onExitGroupClick();
        });

        mDeleteMember.setOnClickListener(view -> {
            onDeleteGroupMemberClick();
        });

        //更新群成员
        mIvShowMore.setOnClickListener(view -> {
            //更新头部展开状态
            updateGroupMember();
        });

        mRltTransfer.setOnClickListener(view -> {
            onGroupTransferClick();
        });
    }

    /**
     * Reloading here, not once at creation, refreshes the group after returning from the add,
     * remove, transfer or edit screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getGroupMember();
    }

    private void onGroupTransferClick() {
        if (groupData == null) {
            return;
        }
        // Compares the current id with the loaded bean's owner, so only the owner can open the
        // transfer screen.
        if (UserHelper.getInstance().getUserId().equals(groupData.getOwner())) {
            GroupTransferActivity.startAction(ChatGroupDetailActivity.this, groupData);
        }
    }

    // 移除群成员
    private void onDeleteGroupMemberClick() {
        // Nothing to remove until members have been loaded.
        if (allMemberList == null || allMemberList.size() <= 0) {
            return;
        }
        GroupMemberAllEven groupMemberAllEven = new GroupMemberAllEven();
        groupMemberAllEven.groupMember = allMemberList;
        // Posted as sticky before the next screen starts, so the member list is kept and handed to
        // that screen when it registers, even though it subscribes later.
        EventBus.getDefault().postSticky(groupMemberAllEven);
        // owner is passed along with the group id for the removal screen to use.
        GroupDeleteMemberActivity.startAction(this, groupId,owner);
    }

    // 修改群公告
    private void onAnnouncementClick() {
        if (groupData == null) {
            return;
        }
        // The owner opens the notice editor. Other members open a read-only view, and only when a
        // notice exists.
        if (userId.equals(owner)) {
            GroupInformationChangeActivity.startAction(ChatGroupDetailActivity.this,groupData,GroupInformationChangeActivity.CHANGE_NOTICE_TYPE);
        } else {
            if (!TextUtils.isEmpty(groupData.getNotice())) {
                GroupInformationChangeActivity.startAction(ChatGroupDetailActivity.this,groupData,GroupInformationChangeActivity.VIEW_NOTICE_TYPE);
            }
        }
    }

    // 修改群昵称
    private void onNickNameClick(int type) {
        // CHANGE_NICKNAME_TYPE selects the nickname editor. CHANGE_NAME_TYPE selects the group name
        // editor, which only the owner can open.
        GroupInformationChangeActivity.startAction(ChatGroupDetailActivity.this,groupData,type);
    }

    // 修改群名称
    private void onGroupNameClick(int type) {
        // Needs a loaded bean to hand to the editor; taps before the first load are ignored.
        if (groupData == null) {
            return;
        }
        // Non-owners get no response to the tap at all.
        if (userId.equals(owner)) {
            GroupInformationChangeActivity.startAction(ChatGroupDetailActivity.this,groupData,type);
        }
    }


    // 退出群聊
    private void onExitGroupClick() {
        // Passes the same target bean; the result comes back under
        // FriendDeleteActivity.REQUEST_CODE and is handled in onActivityResult.
        FriendDeleteActivity.startAction(this,userTypeBean);
    }


    /**
     * Shows the owner-only controls when the loaded owner equals the current user; otherwise only
     * the group-name arrow is hidden. Called from setGroupData after owner is set.
     */
    private void initData() {
        if (userTypeBean != null
                && owner != null
                && owner.equals(userId)) {
            mAddMember.setVisibility(View.VISIBLE);
            mDeleteMember.setVisibility(View.VISIBLE);
            mRltTransfer.setVisibility(View.VISIBLE);
            mIvGroupName.setVisibility(View.VISIBLE);
            // Sets the same group-name arrow through holder as well as through mIvGroupName.
            holder.setVisibility(R.id.iv_group_name, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_group_name, View.GONE);
        }
    }

    /**
     * Fetches group detail by appending groupId to the detail URL and hands the payload to
     * setGroupData.
     */
    private void getGroupMember() {
        HttpClient.build(URLS.GRPUP_MEMBER_DETAIL + groupId)
                .bind(this)
                .get(new IHttpCallback<GroupDetailResponse>() {
                    @Override
                    public void onSuccess(GroupDetailResponse groupDetailIMResponse) {
                        // Only result code "000000" updates the screen; any other code leaves the
                        // previous state untouched with no message.
                        if ("000000".equals(groupDetailIMResponse.getResultCode())) {
                            setGroupData(groupDetailIMResponse.getData());
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure is only printed; the screen keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onProgress(long progress, long max, double speed) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    // 获取到群成员信息后赋值
    private void setGroupData(GroupDetailBean data) {
        // Resets every list and refreshes the grid before anything else, so stale members never
        // stay visible even when data turns out to be null.
        Logger.d(TAG, "data = " + JSON.toJSONString(data));
        memberListData.clear();
        partMemberList.clear();
        if (allMemberList != null) {
            allMemberList.clear();
        }
        adapter.notifyDataSetChanged();
        // For a null payload the screen stays with an empty grid and its previous header text.
        if (null == data) {
            return;
        }

        groupData = data;

        // 群主
        owner = data.getOwner();
        groupName = data.getGroupName();
        // Must run after owner is assigned, because initData decides visibility from owner.
        initData();
        mTvGroupName.setText(data.getGroupName());
        mTvGroupId.setText(data.getGroupId());
        mTvAnnouncement.setText(data.getNotice());

        // Takes the bean's own list rather than a copy.
        allMemberList = data.getUsers();
        if (allMemberList != null && allMemberList.size() > 0) {
            // Example: 20 members gives partMemberList indexes 0 to 11 (12 entries); 7 members
            // copies all 7.
            if (allMemberList.size() > 12) {
                partMemberList.addAll(allMemberList.subList(0, 12));
            } else {
                partMemberList.addAll(allMemberList);
            }
            // Always starts collapsed with the preview, whatever isOpen currently holds.
            memberListData.addAll(partMemberList);
            adapter.notifyDataSetChanged();
        }

        // Finds the current user's entry so the nickname row and groupData carry that member's
        // group nickname; stops at the first match.
        if (allMemberList != null && allMemberList.size() > 0) {
            for (GroupUserData groupUserData : allMemberList) {
                if (UserHelper.getInstance().getUserId().equals(groupUserData.getUserId())) {
                    groupData.setNickName(groupUserData.getNickName());
                    mTvNickname.setText(groupUserData.getNickName());
                    break;
                }
            }
        }
    }

    /**
     * Toggles between the full list and the 12-member preview by refilling the adapter's shared
     * list, then swaps the arrow icon.
     */
    private void updateGroupMember() {

        isOpen = !isOpen;
        memberListData.clear();
        if (isOpen) {
            // Only the expanded branch guards against a null allMemberList.
            if (allMemberList != null) {
                memberListData.addAll(allMemberList);
            }
            adapter.notifyDataSetChanged();
            // The expanded state shows the expand-more icon and the collapsed state the
            // expand-less icon.
            mIvShowMore.setImageResource(R.drawable.ic_expand_more_blue);
        } else {
            memberListData.addAll(partMemberList);
            adapter.notifyDataSetChanged();
            mIvShowMore.setImageResource(R.drawable.ic_expand_less_blue);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_membes_detail, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item only shows a toast; every item still goes on to the superclass and its
        // result is returned.
        int resourceId = item.getItemId();
        if (resourceId == R.id.menu_share_group) {
            ToastUtils.show("分享");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switch changes are matched by view id; both branches currently do nothing.
        int id = compoundButton.getId();
        if (id == R.id.switch_message_free) {
        } else if (id == R.id.switch_message_ceiling) {
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes memberListData, the same list the adapter draws, so it matches what was
        // tapped in either collapsed or expanded mode.
        GroupUserData groupUserData = memberListData.get(position);
        UserTypeBean userTypeBean = new UserTypeBean();
        userTypeBean.src = groupUserData.getUserId();
        userTypeBean.name = groupUserData.getNickName();
        // type is set to 2 for the member's profile screen.
        userTypeBean.type = 2;
        // Members found in the local contacts open the friend detail screen; anyone else opens the
        // add-friend screen.
        if (ContactsHelper.getInstance().getFriend(userTypeBean.src) == null) {
            FriendAddDetailActivity.startAction(ChatGroupDetailActivity.this, userTypeBean);
        }
        else {
            FriendDetailActivity.startAction(ChatGroupDetailActivity.this,userTypeBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is only read when a child reported
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GroupInformationChangeActivity.REQUSET_CODE:
                // The edit screen returns its updated bean under "GROUP_DATA"; without it nothing
                // changes.
                GroupDetailBean groupDetailBean = (GroupDetailBean) data.getSerializableExtra("GROUP_DATA");
                if (groupDetailBean == null) {
                    return;
                }
                updateGroupDetail(groupDetailBean);
                break;
            case FriendDeleteActivity.REQUEST_CODE:
                // "return" is true only when the exit was confirmed; defaults to false.
                boolean flag = data.getBooleanExtra("return",false);
                if (flag) {
                    // The result has to be set before finish so it is delivered to the activity
                    // that started this screen.
                    groupExitSuccess();
                    finish();
                }
                break;
        }
    }

    //退群成功
    private void groupExitSuccess() {
        Intent data = new Intent();
        // Same "return" key that is read for FriendDeleteActivity's result, so callers can handle
        // it the same way.
        data.putExtra("return",true);
        // Sent with RESULT_OK so the caller's onActivityResult passes its resultCode check.
        setResult(Activity.RESULT_OK,data);
    }

    /**
     * Applies the edited name, notice and nickname to the views and to groupData, then to the
     * current user's member entry.
     */
    private void updateGroupDetail(GroupDetailBean groupDetailBean) {
        mTvGroupName.setText(groupDetailBean.getGroupName());
        mTvAnnouncement.setText(groupDetailBean.getNotice());
        mTvNickname.setText(groupDetailBean.getNickName());
        groupData.setGroupName(groupDetailBean.getGroupName());
        groupData.setNotice(groupDetailBean.getNotice());
        groupData.setNickName(groupDetailBean.getNickName());

        // Without loaded members there is no entry to update; the header changes above still
        // apply.
        if (allMemberList == null || allMemberList.size() <= 0) {
            return;
        }
        // Entries in memberListData are the same objects as in allMemberList, so changing this one
        // and notifying the adapter updates the grid cell too.
        for (GroupUserData data : allMemberList) {
            if (UserHelper.getInstance().getUserId().equals(data.getUserId())) {
                data.setNickName(groupDetailBean.getNickName());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
