/*
 * Lets the user pick contacts across tabbed lists and, in create mode, sends a group-creation
 * message over the IM connection. The launch type and group fields arrive as Intent extras. The
 * tabs are built after an async fetch that adds class entries behind a fixed friend-list tab.
 * Picks arrive as sticky EditContactEven events and are kept in mHeaderDatas, deduplicated by src;
 * that list also drives the header strip. One IMCallback is registered as a receive listener in
 * initView, passed to the send, and removed in onDestroy, and its OnReceive opens the new group's
 * chat when the current user is reported as owner.
 */
package com.lanlador.im.ui.group;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.example.shuoim.R;
import com.lanlador.im.adpter.CreateCroupHeadAdapter;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.EditContactEven;
import com.lanlador.im.module.request.GroupCreateBean;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.GroupCreateIMResponse;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.chat.ChatActivity;
import com.lanlador.user.dao.ChildrenData;
import com.common.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupCreateActivity extends BaseTitleActivity implements
        CreateCroupHeadAdapter.ISearchHeadItemDeleteListener {

    private static final String TAG = "GroupCreateActivity";
    /**
     * Values for the actionType extra. Any other value, including the -1 default when the extra is
     * missing, gets the add-member title, and only CREATE_GROUP_TYPE leads the menu action to
     * onCreateGroup.
     */
    public static final int CREATE_GROUP_TYPE = 0x00000001;
    public static final int ADD_MEMBER_TYPE = 0x00000002;

    private int type;
    private int offset = 0;
    private int count = 10;
    private String groupId;
    private String groupOwner;
    /**
     * Read only in onHeadItemDeleteListener, to untick a contact removed from the strip.
     */
    private List<ContactDao> mDatas;
    private List<Fragment> mFragments;
    /**
     * Current selection, unique by src and kept in pick order. Both the header strip and the
     * create request read it.
     */
    private List<ContactDao> mHeaderDatas;
    private RecyclerView mRvHead;
    private CreateCroupHeadAdapter mHeadAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String userId;
    private TabPageAdapter pageAdapter;
    private List<String> mTabTitle;
    /**
     * Tab sources: index 0 is a locally built friend-list entry, and the rest come from the
     * getParentChildren response.
     */
    private List<ChildrenData> mChildrenList;
    private String groupName;

    /**
     * Both launchers go through ActivityManager.forwardActivity, so a second launch from the same
     * Activity within 100 ms is dropped.
     */
    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        intent.putExtra("actionType", type);
        ActivityManager.getInstance().forwardActivity(context, intent);
    }

    /**
     * The name argument is stored under the sendName extra, and initView reads it back into
     * groupName.
     */
    public static void startAction(Context context, int type, String groupId, String owner, String name) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        intent.putExtra("actionType", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupOwner", owner);
        intent.putExtra("sendName", name);
        ActivityManager.getInstance().forwardActivity(context, intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.group_create_activity;
    }

    @Override
    protected void initView() {
        mDatas = new ArrayList<>();
        mFragments = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        mChildrenList = new ArrayList<>();
        mTabTitle = new ArrayList<>();
        Logger.d(TAG, "GroupCreateActivity created!!");
        Intent intent = getIntent();
        if (null != intent) {
            type = intent.getIntExtra("actionType", -1);
            groupId = intent.getStringExtra("groupId");
            groupOwner = intent.getStringExtra("groupOwner");
            groupName = intent.getStringExtra("sendName");

        }

        EventBus.getDefault().register(this);
        setTitle(type == GroupCreateActivity.CREATE_GROUP_TYPE ? "创建群组" : "添加成员");
        mRvHead = (RecyclerView) findViewById(R.id.rv_create_group_head);
        mTabLayout = (TabLayout) findViewById(R.id.create_group_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.create_group_viewPager);
        userId = UserHelper.getInstance().getUserId();
        LinearLayoutManager headLayoutManager = new LinearLayoutManager(this);
        headLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHead.setLayoutManager(headLayoutManager);
        mHeadAdapter = new CreateCroupHeadAdapter(this, this);
        mRvHead.setAdapter(mHeadAdapter);
        // Listens for create-group responses for the whole screen lifetime. onDestroy removes it
        // using the same callback instance and command number.
        MessageManager.getInstance().addOnReceiveListener(Command.SEND_CREATE_GROUP_RESP.getNumber(), callback);//注册接口
        mTabLayout.setupWithViewPager(mViewPager);
        initData();


    }

    private void initData() {
        //获取tab 数据
        ChildrenData childrenData = new ChildrenData();
        childrenData.setClassName(getResources().getString(R.string.information_my_friend));
        // Inserted before the fetch, so the friend list is the first tab even when the server
        // returns no class entries.
        mChildrenList.add(0, childrenData);
        String studentId = UserHelper.getInstance().getParentId();
        // setTab runs only inside this callback, so no tabs or pages exist until the response
        // arrives.
        UserPresenter.getInstance().getParentChildren(this, studentId, childrenBean -> {
            List<ChildrenData> list = childrenBean.getData();
            if (null != list && list.size() > 0) {
                mChildrenList.addAll(list);
            }
            setTab(mChildrenList);
        });
    }

    private void setTab(List<ChildrenData> childrenDatas) {
        // Builds tabs, titles and fragments in one pass so the three stay index-aligned. Position
        // 0 gets the friend-list fragment, and each later position gets a class fragment for its
        // ChildrenData.
        for (int i = 0; i < childrenDatas.size(); i++) {
            ChildrenData childrenData = childrenDatas.get(i);
            mTabLayout.addTab(mTabLayout.newTab().setText(childrenData.getClassName()));
            mTabTitle.add(childrenData.getClassName());
            if (i == 0) {
                mFragments.add(MyFriendListFragment.startAction(true));
            } else {
                mFragments.add(MyClassListFragment.startAction(childrenData));
            }
        }
        pageAdapter = new TabPageAdapter(getSupportFragmentManager(), mFragments, mTabTitle);
        // A limit equal to the tab count keeps every page in memory, so switching tabs does not
        // rebuild the lists.
        mViewPager.setOffscreenPageLimit(childrenDatas.size());
        mViewPager.setAdapter(pageAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_group_members, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_greate_group_members) {
            if (type == GroupCreateActivity.ADD_MEMBER_TYPE) {

            } else if (type == GroupCreateActivity.CREATE_GROUP_TYPE) {
                onCreateGroup();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void onCreateGroup() {

        // Needs at least two picked contacts. The current user appears only in the name and is not
        // added to users.
        if (mHeaderDatas.size() > 1) {
            GroupCreateBean groupCreateBean = new GroupCreateBean(Command.SEND_CREATE_GROUP_REQ.getNumber());
            groupCreateBean.groupType = "1";
            List<GroupCreateBean.UsersDao> users = new ArrayList<>();
            // This local StringBuilder shadows the groupName field. The name starts with the
            // current user's name and appends ",nick" while its length is below 10 before the
            // append, so the final name can exceed 10 characters. Example: "Ann" with Bob, Cat and
            // Dan gives "Ann,Bob" (7), then "Ann,Bob,Cat" (11), and Dan is skipped.
            StringBuilder groupName = new StringBuilder();
            groupName.append(UserHelper.getInstance().getUserName());
            for (int i = 0; i < mHeaderDatas.size(); i++) {
                GroupCreateBean.UsersDao usersDao = new GroupCreateBean.UsersDao();
                usersDao.id = mHeaderDatas.get(i).src;
                usersDao.nick = mHeaderDatas.get(i).name;
                users.add(usersDao);
                if (groupName.length() < 10) {
                    groupName.append("," + usersDao.nick);
                }
            }

            groupCreateBean.name = groupName.toString();
            groupCreateBean.users = users;
            Logger.d("TAG groupBean", JSON.toJSONString(groupCreateBean));
            IMMessage message = new IMMessage(Command.SEND_CREATE_GROUP_RESP, JSON.toJSONString(groupCreateBean));
            IMClient.getInstance().send(message, callback);
        } else {
            Toast.makeText(this, "群成员人数不能少于2", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Delivered as a sticky event on the main thread. Ticking a contact not yet present appends
     * it, unticking removes it by the index found through src, and ticking one already present
     * changes nothing. The strip is refreshed in every case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditContactEven(EditContactEven contactEven) {
        ContactDao contactsBean = contactEven.contactsBean;
        if (contactsBean.isSelete && isExistHeaderData(contactsBean) == -1) {
            mHeaderDatas.add(contactEven.contactsBean);
        } else if (!contactsBean.isSelete) {
            int existHeaderData = isExistHeaderData(contactsBean);
            if (-1 != existHeaderData) {
                mHeaderDatas.remove(existHeaderData);
            }
        }
        mHeadAdapter.setData(mHeaderDatas);
    }

    /**
     * Returns the index of the first entry whose src equals the argument's src, or -1 if none
     * does. The argument's src is the receiver of equals.
     */
    private int isExistHeaderData(ContactDao seleteId) {
        for (int i = 0; i < mHeaderDatas.size(); i++) {
            ContactDao contactsBean = mHeaderDatas.get(i);
            if (seleteId.src.equals(contactsBean.src)) {
                return i;

            }
        }
        return -1;
    }

    @Override
    public void onHeadItemDeleteListener(ContactDao contactsBean) {
        // List.remove(Object) relies on ContactDao equality, while the untick loop matches mDatas
        // entries by src and stops at the first hit.
        mHeaderDatas.remove(contactsBean);
        mHeadAdapter.setData(mHeaderDatas);
        for (ContactDao item : mDatas) {
            if (contactsBean.src.equals(item.src)) {
                item.isSelete = false;
                return;
            }
        }
    }

    @Override
    protected void init() {

    }

    /**
     * Only OnReceive acts; onSuccess and onFailure do nothing.
     */
    private MessageManager.IMCallback callback = new MessageManager.IMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(Throwable e) {
        }

        @Override
        public void OnReceive(JSONObject message) {
            Logger.d(TAG, "data = " + message);
            GroupCreateIMResponse groupResponse = null;
            try {
                // A parse error or a null result ends handling without any message to the user.
                groupResponse = message.toJavaObject(GroupCreateIMResponse.class);
                if (null == groupResponse) return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            GroupCreateIMResponse.DataDao datas = groupResponse.data;
            if (null == datas) return;
            GroupCreateIMResponse.DataDao.ExtrasDao extras = datas.extras;
            // Acts only when the response names an owner equal to the current user id; any other
            // response is ignored.
            if (null != extras && null != extras.owner) {
                Logger.d(TAG, "UserId  = " + UserHelper.getInstance().getUserId());
                Logger.d(TAG, "OwnerId = " + extras.owner);
                if (UserHelper.getInstance().getUserId().equals(extras.owner)) {
                    // Builds the chat target from the response: groupId as src, the extras for
                    // name and owner, and chatType fixed at 1. This screen then finishes.
                    UserTypeBean typeBean = new UserTypeBean();
                    typeBean.src = datas.groupId;
                    typeBean.chatType = 1;
                    typeBean.name = extras.name;
                    typeBean.owner = extras.owner;
                    ChatActivity.startAction(GroupCreateActivity.this, typeBean);
                    finish();
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        // Both unregistrations run before super.onDestroy and pair with the EventBus and
        // MessageManager registrations in initView.
        EventBus.getDefault().unregister(this);
        MessageManager.getInstance().removeOnReceiveListener(Command.SEND_CREATE_GROUP_RESP.getNumber(), callback);
        super.onDestroy();
    }

    @Override
    public void onNetChange(boolean netWorkState) {

    }

    /**
     * Keeps the caller's lists by reference without copying them. getPageTitle assumes tabNames
     * has an entry at every fragment index.
     */
    public static class TabPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> tabNames;

        public TabPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabNames) {
            super(fm);
            this.fragments = fragments;
            this.tabNames = tabNames;

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }
    }
}
