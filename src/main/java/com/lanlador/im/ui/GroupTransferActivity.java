/*
 * Lets the user pick one member from the group and send a group-change request that names that
 * member as the new owner. The GroupDetailBean comes in through the intent, and initData copies
 * its user list into the member adapter. Tapping a row stores that member in the adapter's
 * seleteMember and in the activity's currentMember, so only one member is chosen at a time. The
 * menu action builds a GroupModificationRequest that keeps the name and notice and replaces the
 * owner. The screen returns the bean and finishes only when the reply code matches
 * ImStatus.C10000.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.request.GroupModificationRequest;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.module.response.GroupDetailBean;
import com.lanlador.im.module.response.GroupUserData;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.common.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupTransferActivity extends BaseTitleActivity {
    public static final String TAG = "GroupTransferActivity";
    private RecyclerView mRvContent;
    /**
     * Holds a copy of groupData's user list and backs memberAdapter; initData clears and refills
     * it.
     */
    private List<GroupUserData> mContenDatas = new ArrayList<>();

    private GroupMemberAdapter memberAdapter;
    private LinearLayoutManager mManager;

    /**
     * Member chosen in the adapter. It is null until the first tap, and commitTransferGroup does
     * nothing while it is null.
     */
    private GroupUserData currentMember;

    private GroupDetailBean groupData;

    /**
     * The bean is stored under a key named after this class and read back in initView with
     * getSerializableExtra. The start goes through ActivityManager.forwardActivity, not
     * startActivityForResult.
     */
    public static void startAction(Context context, GroupDetailBean groupData) {
        Intent intent = new Intent(context, GroupTransferActivity.class);
        intent.putExtra("GroupTransferActivity", groupData);
        ActivityManager.getInstance().forwardActivity(context, intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.group_transfer_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("GroupTransferActivity") != null) {
            groupData = (GroupDetailBean) intent.getSerializableExtra("GroupTransferActivity");
        }
        setTitle(R.string.group_transfer_title);
        mRvContent = this.findViewById(R.id.group_transfer_rv);
        mRvContent.setLayoutManager(mManager = new LinearLayoutManager(this));
        memberAdapter = new GroupMemberAdapter(this, R.layout.item_create_group_contact, mContenDatas);
        mRvContent.setAdapter(memberAdapter);
        initData();
    }

    /**
     * The list is cleared first so a repeat call cannot list members twice. A null user list
     * leaves it empty.
     */
    private void initData() {
        mContenDatas.clear();
        List<GroupUserData> users = groupData.getUsers();
        if (users != null) {
            mContenDatas.addAll(users);
            memberAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.group_transfer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.group_transfer_menu) {
            commitTransferGroup();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Nothing is sent until a member has been picked. Picking the member whose id equals
     * groupData's owner shows a toast and sends nothing.
     */
    private void commitTransferGroup() {
        if (currentMember == null || groupData == null) {
            return;
        }
        if (currentMember.getUserId().equals(groupData.getOwner())) {
            ToastUtils.show("你已是该群群主");
            return;
        }
        GroupModificationRequest request = new GroupModificationRequest();
        request.setGroup_id(groupData.getGroupId());
        request.setName(groupData.getGroupName());
        request.setNotice(groupData.getNotice());
        // The only field that changes: the chosen member's id becomes the owner, while the group
        // id, name and notice are copied from the bean.
        request.setOwner(currentMember.getUserId());
        // Sent with the same command that group name and notice edits use, with the request as
        // fastjson text converted to bytes.
        IMMessage message = new IMMessage(Command.GROUP_INFORMATION_CHANGE_RESP, JSON.toJSONString(request).getBytes());
        IMClient.getInstance().send(message, new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.show("群转让失败");
            }

            // Success is decided only here, by the reply code matching ImStatus.C10000. onSuccess
            // takes no action.
            @Override
            public void OnReceive(JSONObject object) {
                BaseRespond respond = object.toJavaObject(BaseRespond.class);
                if (ImStatus.C10000.getCode() == respond.getCode()) {
                    ToastUtils.show("群转让成功！");
                    setActivityReslt();
                    finish();
                } else {
                    ToastUtils.show("群转让失败");
                }
            }
        });
    }

    /**
     * The result carries groupData exactly as it was read from the intent; this screen sets no
     * field on it.
     */
    private void setActivityReslt() {
        Intent intent = new Intent();
        intent.putExtra("GROUP_DATA", groupData);
        setResult(RESULT_OK, intent);
    }

    public class GroupMemberAdapter extends BaseQuickAdapter<GroupUserData, BaseViewHolder> {
        private Context mContext;
        /**
         * The row drawn as selected. Because only one reference is kept, choosing a new member
         * clears the previous highlight on the next redraw.
         */
        private GroupUserData seleteMember = null;

        public GroupMemberAdapter(Context context, int layoutResId, @Nullable List<GroupUserData> data) {
            super(layoutResId, data);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupUserData item) {
            helper.setText(R.id.tv_item_group_name, item.getNickName());
            ImageView ivSelete = helper.getView(R.id.iv_item_group_selete);
            // The current user's row gets the white circle and ignores taps, so the user cannot
            // pick themselves.
            if (UserHelper.getInstance().getUserId().equals(item.getUserId())) {
                ivSelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_circular_choice_wihte));
            } else {
                if (seleteMember != null && seleteMember.getUserId().equals(item.getUserId())) {
                    ivSelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
                } else {
                    ivSelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
                }
            }
            ivSelete.setOnClickListener(v -> {
                if (UserHelper.getInstance().getUserId().equals(item.getUserId())) {
                    return;
                }
                // The rebind that notifyDataSetChanged requests happens on the next layout pass.
                // By then the two fields below have been set, so the new choice is already drawn.
                notifyDataSetChanged();
                currentMember = item;
                seleteMember = item;
            });
        }
    }


}
