/*
 * Shows the details and member grid of a group the user can join. The group's src id comes from a
 * UserTypeBean intent extra and drives an HTTP request; a successful reply fills the grid and can
 * hide the add button. The add button passes the group's identity to AddStrangerActivity. The
 * screen closes itself when an AddFriendSuccessEven with sendSuccess arrives over EventBus, and
 * the registration made in initView is undone in onDestroy.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.example.shuoim.R;
import com.lanlador.im.adpter.GroupMembersAdapter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.AddFriendSuccessEven;
import com.lanlador.im.module.response.GroupDetailBean;
import com.lanlador.im.module.response.GroupDetailResponse;
import com.lanlador.im.module.response.GroupUserData;
import com.lanlador.im.ui.stranger.add.AddStrangerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupAddDetailActivity extends BaseTitleActivity {
    private RecyclerView mRv;
    private Button mBtnAdd;
    private GroupMembersAdapter adapter;
    private List<GroupUserData> memberListData = new ArrayList<>();
    private List<GroupUserData> allListData = new ArrayList<>();
    private UserTypeBean userTypeBean;

    /**
     * The bean travels under the "BUNDLE_DATA" key, which initView reads back with
     * getSerializableExtra, so it has to be Serializable.
     */
    public static void startAction(Context context, UserTypeBean bean) {
        Intent intent = new Intent(context, GroupAddDetailActivity.class);
        intent.putExtra("BUNDLE_DATA", bean);
        ActivityManager.getInstance().forwardActivity(context, intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.group_add_detail_activity;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister call in onDestroy, so the subscriber is
        // only live while the screen exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getSerializableExtra("BUNDLE_DATA") != null) {
                userTypeBean = (UserTypeBean) intent.getSerializableExtra("BUNDLE_DATA");
            }
        }

        setTitle(R.string.detailed_information);

        mRv = findViewById(R.id.group_detail_rv);
        mBtnAdd = findViewById(R.id.btn_add_group);

        // Members are laid out four cells to a row.
        mRv.setLayoutManager(new GridLayoutManager(this,4));

        // The adapter is given memberListData, the same list that setGroupData clears, refills and
        // then notifies on, so the grid follows its contents.
        adapter = new GroupMembersAdapter(R.layout.group_members_item,memberListData);
        mRv.setAdapter(adapter);

        // Without a bean no request is sent and the grid stays empty.
        if(userTypeBean != null){
            iniData(userTypeBean.src);
        }

        //显示更多
        findViewById(R.id.iv_show_more).setOnClickListener(v -> showMore());

        //添加群聊
        findViewById(R.id.btn_add_group).setOnClickListener(v -> onAddGroup());
        //举报 TODO

        findViewById(R.id.btn_report).setOnClickListener(v -> onReportGroup());
    }

    private void onReportGroup() {

    }

    private void showMore() {


    }

    /**
     * Copies the group's name, src, owner and head URL into a ContactDao for the add flow. If the
     * details have loaded, owner is the server's value, which setGroupData wrote back onto the
     * bean.
     */
    private void onAddGroup() {
        ContactDao dao = new ContactDao();
        dao.name = userTypeBean.name;
        dao.src = userTypeBean.src;
        dao.owner = userTypeBean.owner;
        dao.headUrl = userTypeBean.headUrl;
        AddStrangerActivity.startAction(this,dao);
    }

    /**
     * The URL is the detail endpoint constant with src appended directly. Only result code
     * "000000" updates the screen, and the failure, progress and finish callbacks do nothing, so a
     * failed load leaves the grid empty.
     */
    private void iniData(String src) {
        HttpClient.build(URLS.GRPUP_MEMBER_DETAIL + src)
                .bind(this)
                .get(new IHttpCallback<GroupDetailResponse>() {
                    @Override
                    public void onSuccess(GroupDetailResponse data) {
                        if("000000".equals(data.getResultCode())){
                            setGroupData(data.getData());
                        }
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * memberListData is cleared before the null check, so a null payload leaves it empty without
     * refreshing the grid.
     */
    private void setGroupData(GroupDetailBean dataBean) {
        memberListData.clear();
        if (dataBean == null) return;
        // Storing the server's owner on the shared bean lets onAddGroup forward it.
        userTypeBean.owner = dataBean.getOwner();

        holder.setText(R.id.tv_group_name,dataBean.getGroupName());
        holder.setText(R.id.add_group_group_id_tv, dataBean.getGroupId());
        holder.setText(R.id.tv_group_announcement, dataBean.getNotice());

        List<GroupUserData> usersBeans = dataBean.getUsers();
        // The grid is only refreshed when the reply has at least one member.
        if (usersBeans != null && usersBeans.size() > 0) {
            allListData.addAll(usersBeans);
            memberListData.addAll(usersBeans);
            adapter.notifyDataSetChanged();
        }

        // The add button is hidden as soon as any member's owner field equals the group's src id.
        // The loop keeps running after a match, which only repeats the same GONE call.
        for(GroupUserData data : memberListData){
            if(userTypeBean.src.equals(data.getOwner())){
                mBtnAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread, so finish() can be called directly. An event with sendSuccess
     * false leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendSuccessEven(AddFriendSuccessEven even){
        if(even.sendSuccess){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
