/*
 * Lets the user pick contacts across tabs and then sends either a create-group or an add-member IM
 * request, chosen by the actionType extra. The first tab lists friends, and one more tab is added
 * per child entry fetched for the user's parent id. Sticky EditContactEven events add or remove
 * contacts, matched by src, in the selected-head strip (mHeaderDatas), and tapping a head removes
 * it. Creation replies go to the shared callback, which is registered for
 * COMMAND_CREATE_GROUP_PASS_REQ in initView and removed in onDestroy. When the current user is the
 * group owner, that callback opens the group chat and closes this screen.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.utils.AppExecutors;
import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.adpter.CreateCroupHeadAdapter;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.EditContactEven;
import com.lanlador.im.module.request.GroupCreateBean;
import com.lanlador.im.module.request.GroupCreateData;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.GroupCreateIMResponse;
import com.lanlador.im.module.response.GroupIMData;
import com.lanlador.im.module.response.GroupUserData;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.chat.ChatActivity;
import com.lanlador.user.dao.ChildrenData;
import com.common.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupCreateActivity extends BaseTitleActivity
    implements CreateCroupHeadAdapter.ISearchHeadItemDeleteListener {
  private static final String TAG = "GroupCreateActivity";

  /**
   * The actionType values. Any other value, including -1 when the extra is missing, gives the
   * add-member title and makes the menu button do nothing.
   */
  public static final int CREATE_GROUP_TYPE = 1;
  public static final int ADD_MEMBER_TYPE = 2;

  /**
   * mHeaderDatas holds the selected contacts shown in the head strip and is what both send paths
   * read.
   */
  private List<ContactDao> mHeaderDatas, mDatas;
  private List<ChildrenData> mChildrenList;
  private CreateCroupHeadAdapter mHeadAdapter;
  private RecyclerView mRvHead;

  private TabLayout mTabLayout;
  private ViewPager mViewPager;

  private List<Fragment> mFragments;
  private List<String> mTabTitle;
  private TabPageAdapter pageAdapter;
  private int type;
  private int offset = 0, count = 10;

  private String userId;
  private String groupOwner;
  private String groupId;
  private String groupName;

  public static void startAction(Context context, int actionType) {
    Intent intent = new Intent(context, GroupCreateActivity.class);
    intent.putExtra("actionType", actionType);
    ActivityManager.getInstance().forwardActivity(context, intent);
  }

  //groupId, groupOwner, groupName
  public static void startAction(Context context, int actionType, String groupId, String groupOwner,String groupName) {
    Intent intent = new Intent(context, GroupCreateActivity.class);
    intent.putExtra("actionType", actionType);
    intent.putExtra("groupId", groupId);
    intent.putExtra("groupOwner", groupOwner);
    intent.putExtra("sendName",groupName);
    ActivityManager.getInstance().forwardActivity(context, intent);
  }

  @Override protected int getContentView() {
    return R.layout.group_create_activity;
  }

  @Override protected void init() {

  }

  @Override protected void initView() {

    mDatas = new ArrayList<>();
    mFragments = new ArrayList<>();
    mHeaderDatas = new ArrayList<>();
    mChildrenList = new ArrayList<>();
    mTabTitle = new ArrayList<>();
    Logger.d(TAG, "GroupCreateActivity created!!");

    Intent intent = getIntent();
    if (intent != null) {
      // A missing actionType becomes -1, which matches neither type constant.
      type = intent.getIntExtra("actionType", -1);
      groupId = intent.getStringExtra("groupId");
      groupOwner = intent.getStringExtra("groupOwner");
      groupName = intent.getStringExtra("sendName");
    }

    // Subscribes to sticky EditContactEven events. The matching unregister is in onDestroy.
    EventBus.getDefault().register(this);
    setTitle(type == CREATE_GROUP_TYPE ? "创建群组" : "添加成员");

    mRvHead = findViewById(R.id.rv_create_group_head);
    mTabLayout = findViewById(R.id.create_group_tabLayout);
    mViewPager = findViewById(R.id.create_group_viewPager);

    userId = UserHelper.getInstance().getUserId();

    //头像列表
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRvHead.setLayoutManager(layoutManager);
    mHeadAdapter = new CreateCroupHeadAdapter(this, this);
    mRvHead.setAdapter(mHeadAdapter);

    //创建群组IM消息的回调
    MessageManager.getInstance()
        .addOnReceiveListener(Command.COMMAND_CREATE_GROUP_PASS_REQ.getNumber(), callback);

    mTabLayout.setupWithViewPager(mViewPager);
    initData();
  }

  private void initData() {

    // The friends entry goes in at index 0, which is the position setTab uses to pick the
    // friend-list fragment.
    ChildrenData myFriend = new ChildrenData();
    myFriend.setClassName(getResources().getString(R.string.information_my_friend));
    mChildrenList.add(0, myFriend);

    String userParent = UserHelper.getInstance().getParentId();
    UserPresenter.getInstance()
        .getParentChildren(this, userParent, data -> {
          List<ChildrenData> dataBeans = data.getData();
          if (null != dataBeans && dataBeans.size() > 0) {
            mChildrenList.addAll(dataBeans);
          }
          setTab(mChildrenList);
        });
  }

  /**
   * Each entry yields a tab, a title and a fragment at the same index, which keeps the three lists
   * aligned for TabPageAdapter. Index 0 gets the friend list and every other index gets a class
   * list for that entry.
   */
  private void setTab(List<ChildrenData> childDatas) {
    for (int i = 0; i < childDatas.size(); i++) {
      ChildrenData dataBean = childDatas.get(i);
      mTabLayout.addTab(mTabLayout.newTab().setText(dataBean.getClassName()));
      mTabTitle.add(dataBean.getClassName());
      if (i == 0) {
        mFragments.add(MyFriendListFragment.startAction(true));
      } else {
        mFragments.add(MyClassListFragment.startAction(dataBean));
      }
    }

    pageAdapter = new TabPageAdapter(getSupportFragmentManager(), mFragments, mTabTitle);
    // Setting the offscreen limit to the tab count keeps every page alive while the user switches
    // tabs.
    mViewPager.setOffscreenPageLimit(childDatas.size());
    mViewPager.setAdapter(pageAdapter);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_create_group_members, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The single menu action dispatches on the launch type.
    if (item.getItemId() == R.id.menu_greate_group_members) {
      if (ADD_MEMBER_TYPE == type) {
        onAddGroupMembers();
      } else if (CREATE_GROUP_TYPE == type) {
        onCreateGroup();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Needs at least one selected contact plus a non-empty groupId and groupOwner. Each selection
   * becomes an {"id": src, "nick": name} map for IMFactory.addGroupMember.
   */
  private void onAddGroupMembers() {
    if (mHeaderDatas == null || mHeaderDatas.isEmpty()) {
      ToastUtils.show("您还没有选择成员");
      return;
    }

    if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupOwner)) {
      ToastUtils.show("数据有误！");
      return;
    }
    List<Map<String, String>> dataList = new ArrayList<>();
    for (ContactDao dao : mHeaderDatas) {
      Map<String, String> person = new ArrayMap<>();
      person.put("id", dao.src);
      person.put("nick", dao.name);
      dataList.add(person);
    }

    IMMessage message = IMFactory.addGroupMember(groupName, groupId, groupOwner, dataList);

    IMClient.getInstance().send(message, new MessageManager.IMCallback() {
      @Override public void onSuccess() {

      }

      @Override public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
      }

      @Override public void OnReceive(JSONObject data) {
        Logger.d(TAG,"add group member : " + data);
        // The server's msg is always shown, and it is posted to the main-thread executor. The
        // screen closes only when the code equals C10000.
        AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show( data.getString("msg")));

        int code = data.getInteger("code");
        if(code == ImStatus.C10000.getCode()){
          finish();
        }
      }
    });
  }

  /**
   * Needs more than one selected contact. The group name starts with the creator's user name, and
   * ",nick" is appended while the builder is shorter than 10 characters. Example: "Ann" with Bob,
   * Carol and Dan gives "Ann" (3) → "Ann,Bob" (7) → "Ann,Bob,Carol" (13), after which appending
   * stops. Every selected contact still goes into the users list.
   */
  private void onCreateGroup() {
    if (mHeaderDatas.size() > 1) {
      GroupCreateBean groupBean = new GroupCreateBean();
      List<GroupCreateData> userBeans = new ArrayList<>();
      StringBuilder sb = new StringBuilder();
      sb.append(UserHelper.getInstance().getUserName());
      //添加的群成员，以,分隔
      for(int i =0 ;i < mHeaderDatas.size(); i++){
        GroupCreateData userBean = new GroupCreateData();
        userBean.setId(mHeaderDatas.get(i).src);
        userBean.setNick(mHeaderDatas.get(i).name);

        userBeans.add(userBean);
        if (sb.length()<10){
          sb.append("," + userBean.getNick());
        }
      }
      groupBean.setName(sb.toString());
      groupBean.setUsers(userBeans);
      Logger.d("TAG groupBean", JSON.toJSONString(groupBean));

      //创建群聊的消息
      IMMessage msg = new IMMessage(Command.COMMAND_CREATE_GROUP_REQ, JSON.toJSONString(groupBean));
      // The reply is handled by the shared callback, which reacts only if the current user turns
      // out to be the owner.
      IMClient.getInstance().send(msg, callback);
    }else{
      Toast.makeText(this,"群成员人数不能少于2",Toast.LENGTH_SHORT).show();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEditContactEven(EditContactEven even) {
    ContactDao contactsBean = even.contactsBean;
    if (contactsBean.isSelete && isExistHeaderData(contactsBean) == -1) {
      mHeaderDatas.add(even.contactsBean);
    } else if (!contactsBean.isSelete) {
      int i = isExistHeaderData(contactsBean);
      if (i != -1) {
        mHeaderDatas.remove(i);
      }
    }

    mHeadAdapter.setData(mHeaderDatas);
  }

  /**
   * Linear scan that returns the first index whose src equals the given contact's src, or -1 when
   * none matches.
   */
  private int isExistHeaderData(ContactDao contactsBean) {
    int position = -1;
    for (int i = 0; i < mHeaderDatas.size(); i++) {
      ContactDao contactsBean1 = mHeaderDatas.get(i);
      if (contactsBean.src.equals(contactsBean1.src)) {
        return i;
      }
    }
    return position;
  }

  /**
   * Removes the tapped head from the strip, then clears isSelete on the first entry in mDatas with
   * the same src and stops there.
   */
  @Override public void onHeadItemDeleteListener(ContactDao dataBean) {
    mHeaderDatas.remove(dataBean);
    mHeadAdapter.setData(mHeaderDatas);

    for (ContactDao contactsBean : mDatas) {
      if (dataBean.src.equals(contactsBean.src)) {
        contactsBean.isSelete = false;
        return;
      }
    }
  }

  @Override public void onNetChange(boolean netWorkState) {

  }

  /**
   * Undoes both registrations made in initView so neither EventBus nor MessageManager keeps
   * calling this activity.
   */
  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    MessageManager.getInstance()
        .removeOnReceiveListener(Command.COMMAND_CREATE_GROUP_PASS_REQ.getNumber(), callback);
    super.onDestroy();
  }

  /**
   * Maps pager positions straight onto the two lists it is given, so fragments and tabNames must
   * have the same length and order, as setTab builds them.
   */
  public static class TabPageAdapter extends FragmentPagerAdapter {
    public TabPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabTitle) {
      super(fm);
      TabPageAdapter.this.fragments = fragments;
      TabPageAdapter.this.tabNames = tabTitle;
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }

    @Override public CharSequence getPageTitle(int position) {
      return tabNames.get(position);
    }

    private List<Fragment> fragments; // 每个Fragment对应一个Tab
    private List<String> tabNames; // Tab名称
  }

  /**
   * Shared handler for creation replies. It converts the JSON into GroupCreateIMResponse and
   * returns quietly if the response, its data, the extras or the owner is missing.
   */
  private MessageManager.IMCallback callback = new MessageManager.IMCallback() {
    @Override public void onFailure(Throwable throwable) {
      throwable.printStackTrace();
      AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show("创建群组失败"));
    }

    @Override public void OnReceive(JSONObject data) {

      Logger.d(TAG, "data = " + data);
      GroupCreateIMResponse groupRes = null;
      try {
        // A parse failure is caught here, leaving groupRes null, and the null check below ends the
        // handler.
        groupRes = data.toJavaObject(GroupCreateIMResponse.class);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (null == groupRes) {
        return;
      }
      GroupIMData groupIMData = groupRes.getData();

      if (null == groupIMData) {
        return;
      }

      GroupUserData extras = groupIMData.getExtras();
      if (null == extras || null == extras.getOwner()) {
        return;
      }
      Logger.d(TAG, "UserId  = " + UserHelper.getInstance().getUserId());
      Logger.d(TAG, "OwnerId = " + extras.getOwner());

      // Only the owner is taken into the new group chat. The chat bean gets the group id as src
      // and type 1, and this screen then finishes.
      if (UserHelper.getInstance().getUserId().equals(extras.getOwner())) {
        UserTypeBean typeBean = new UserTypeBean();

        typeBean.src = groupIMData.getGroup();
        typeBean.type = 1;
        typeBean.name = extras.getName();
        typeBean.owner = extras.getOwner();
        ChatActivity.startAction(GroupCreateActivity.this, typeBean);

        finish();
      }
    }

    @Override public void onSuccess() {

    }
  };
}
