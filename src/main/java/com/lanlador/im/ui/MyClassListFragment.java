/*
 * Shows the contacts of one school class in an alphabetically indexed list, where the user can
 * tick people and open their detail pages. The class comes in as a serialized ChildrenData
 * argument. initView builds the adapter, section decoration and index bar around the one mDatas
 * list, then requests the class roster over HTTP. Each entry becomes a ContactDao, and
 * updateClassContacts refills mDatas in place. Selection travels over EventBus: a tick tap posts
 * an EditContactEven, and the subscribers here apply selection edits, deselections and friend
 * deletions to mDatas. The fragment registers on the bus while building its view and unregisters
 * in onDestroy.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.constant.URLS;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.DeleteChoiceContactEven;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.evenBean.EditContactEven;
import com.lanlador.im.module.response.ContactsData;
import com.lanlador.im.module.response.ContactsResponse;
import com.lanlador.im.utils.ContactsHelper;
import com.lanlador.im.utils.LogUtils;
import com.lanlador.user.dao.ChildrenData;
import com.common.helper.UserHelper;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassListFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRv;
    private ContactAdpate adapter;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    /**
     * Created once in the constructor and afterwards only cleared and refilled, never reassigned,
     * so the adapter, decoration and index bar all keep working on the same list instance.
     */
    private List<ContactDao> mDatas;
    private ChildrenData childrenData;
    private String userId;
    private int offset = 1;  //当前页码
    private int count = 20; //每页大小

    public MyClassListFragment() {
        mDatas = new ArrayList<>();
    }

    /**
     * Stores the class under "BUNDLE_DATA"; initView reads it back under the same key, so the two
     * strings must stay equal.
     */
    public static Fragment startAction(ChildrenData children) {
        MyClassListFragment fragment = new MyClassListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_DATA", children);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_class_mail_list, container, false);
        initView(rootView);
        return rootView;
    }


    private void initView(View rootView) {
        Bundle arguments = getArguments();
        // Without this argument childrenData stays null, no request is sent, and the list stays
        // empty.
        if (arguments != null && arguments.getSerializable("BUNDLE_DATA") != null) {
            childrenData = (ChildrenData) arguments.getSerializable("BUNDLE_DATA");
        }

        // The check keeps a second onCreateView on the same fragment instance from registering
        // twice, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRv = rootView.findViewById(R.id.rv);
        mManager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(mManager);
        adapter = new ContactAdpate(getActivity(), R.layout.item_create_group_contact, mDatas);
        mRv.setAdapter(adapter);
        //mDatas 即为数据源
        mDecoration = new SuspensionDecoration(getActivity(), mDatas);
        // The decoration takes its section titles from mDatas, so it must hold the very list the
        // adapter shows.
        mDecoration.setColorTitleFont(getActivity().getResources().getColor(R.color.main_color));
        mDecoration.setColorTitleBg(Color.WHITE);
        mRv.addItemDecoration(mDecoration);


        mTvSideBarHint = rootView.findViewById(R.id.tvSideBarHint);
        mIndexBar = rootView.findViewById(R.id.indexBar);
        // Pressing a letter scrolls through mManager, and the pressed letter is shown in
        // mTvSideBarHint.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        adapter.setOnItemClickListener(this);

        // Read before the request because getClassContacts refuses to run with an empty user id.
        userId = UserHelper.getInstance().getUserId();
        if (childrenData != null) {
            getClassContacts(childrenData);
        }
    }

    private void getClassContacts(ChildrenData children) {
        String schoolId = children.getSchoolId();
        String classId = children.getClassId();
        // If any of the three ids is empty the method returns silently and the current list stays
        // as it is.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(userId)) {
            return;
        }
        HttpClient.build(URLS.CLASS_CONTACTS)
                .addParam("userId", userId)
                .addParam("classId", classId)
                .addParam("schoolId", schoolId)
                .get(new IHttpCallback<ContactsResponse>() {

                    @Override
                    public void onProgress(long l, long l1, double v) {

                    }

                    @Override
                    public void onSuccess(ContactsResponse result) {
                        Log.d("classContacts", "result=" + result);
                        // A result counts only if it has code "000000" and message "success"; any
                        // other reply, or a null data list, leaves mDatas untouched.
                        if ("000000".equals(result.getResultCode()) && "success".equals(result.getMessage())) {
                            List<ContactsData> data = result.getData();
                            if (data == null) {
                                return;
                            }
                            List<ContactDao> list = new ArrayList<>();
                            // Maps each roster entry field by field. The student or parent type
                            // code becomes honorific, which the adapter later turns into the
                            // headmaster label when it equals "teacher".
                            for (ContactsData data1 : data) {
                                ContactDao source = new ContactDao();
                                source.mobilePhone = data1.getMobilePhone();
                                source.src = data1.getUserId();
                                source.name = data1.getUserName();
                                source.headUrl = data1.getPhotoUrl();
                                source.honorific = data1.getStudentParentTypeCode();
                                list.add(source);
                            }
                            updateClassContacts(list);

                        }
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
     * Refills the shared list. A null or empty result returns after clearing and notifying the adapter.
     */
    private void updateClassContacts(List<ContactDao> result) {
        // The list is cleared before the check, so an empty reply also empties the screen.
        mDatas.clear();
        if (result == null || result.size() <= 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        //第一项置顶
        result.get(0).setTop(true);
        // Only index 0 gets the top flag. It is set on the incoming list's object before that
        // object is copied into mDatas.
        mDatas.addAll(result);
        adapter.notifyDataSetChanged();
        /**
         * UI更新后很多都是需要setDataSource
         */
        mIndexBar.setmSourceDatas(mDatas).invalidate();//数据更新后，更新索引条
        //重新设置下数据源,这个mDatas要和Adapter中是同一个
        mDecoration.setmDatas(mDatas);
    }

    /**
     * Binds one ContactDao row: the name, the honorific in brackets, and a tick icon that follows
     * isSelete. The logged-in user's own row always shows the white icon and ignores taps.
     */
    public static class ContactAdpate extends BaseQuickAdapter<ContactDao, BaseViewHolder> {
        private Context mContext;

        public ContactAdpate(Context context, int layoutResId, @Nullable List<ContactDao> data) {
            super(layoutResId, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactDao item) {
            helper.setText(R.id.tv_item_group_name, item.name);
            String honorific = item.honorific;
            // Binding "teacher" swaps in the headmaster string and also sets isFriend on the item,
            // so binding changes the data as well as the view.
            if ("teacher".equals(honorific)) {
                honorific = mContext.getString(R.string.headmaster);
                item.isFriend = true;
            }
            if (!TextUtils.isEmpty(honorific)) {
                // For example, the honorific "Dad" is displayed as "[ Dad ]"; an empty honorific
                // blanks the field so a recycled view shows no stale text.
                helper.setText(R.id.tv_item_group_honorific, "[ " + honorific + " ]");
            } else {
                helper.setText(R.id.tv_item_group_honorific, "");
            }

            ImageView iv = helper.getView(R.id.iv_item_group_selete);
            if (item.isSelete) {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
            } else {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
            }

            // The own-user check comes last, so it overrides whatever icon isSelete chose above.
            if (UserHelper.getInstance().getUserId().equals(item.src)) {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_circular_choice_wihte));
            } else {
                if (item.isSelete) {
                    iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
                } else {
                    iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
                }
            }
            // The tap flips isSelete on the bound item and posts that same object.
            // onEditContactEven below, matching by src, then copies the state and refreshes the
            // list.
            iv.setOnClickListener((view) -> {
                if (UserHelper.getInstance().getUserId().equals(item.src)) {
                    return;
                }
                item.isSelete = !item.isSelete;
                EditContactEven even = new EditContactEven();
                even.contactsBean = item;
                EventBus.getDefault().post(even);

            });
        }
    }

    /**
     * Opens the person's detail as the search screen does: a friend's detail, or the add-friend
     * page for anyone else.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mDatas directly, which works because the adapter was built on the same
        // list.
        ContactDao contact = mDatas.get(position);
        UserTypeBean userTypeBean = new UserTypeBean();
        userTypeBean.src = contact.src;
        userTypeBean.name = contact.name;
        // Type 2 marks a person; SearchFriendsActivity uses type 1 for groups.
        userTypeBean.type = 2;
        // A contact that ContactsHelper does not know as a friend opens the add-friend page; a
        // known friend opens the friend detail.
        if (ContactsHelper.getInstance().getFriend(contact.src) == null) {
            FriendAddDetailActivity.startAction(getActivity(), userTypeBean);
        } else {
            FriendDetailActivity.startAction(getActivity(), userTypeBean);
        }
    }


    /**
     * Matches by src, not by object identity, so an event carrying a copy from another screen
     * still finds the row. Only the first match is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteChoiceContectEven(DeleteChoiceContactEven even) {
        ContactDao contactsBean = even.contactsBean;
        for (ContactDao item : mDatas) {
            if (contactsBean.src.equals(item.src)) {
                item.isSelete = false;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Copies the event's isSelete onto the row with the same src. For taps in this list the event
     * carries the row's own object, so the copy keeps the value and only triggers the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditContactEven(EditContactEven even) {
        ContactDao contactsBean = even.contactsBean;
        for (ContactDao item : mDatas) {
            if (contactsBean.src.equals(item.src)) {
                item.isSelete = contactsBean.isSelete;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * sticky = true replays the last DeleteFriendEven posted before registration. The index loop
     * removes the first row with that id and breaks right away, so the list is not walked any
     * further after it changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeleteFriendEven(DeleteFriendEven even) {
        String deleteId = even.getDeleteId();
        //删除好友对应的数据数据
        for (int i = 0; i < mDatas.size(); i++) {
            ContactDao contactsBean = mDatas.get(i);
            if (contactsBean != null && deleteId.equals(contactsBean.src)) {
                mDatas.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d("Fragment onDestroy");
        // Unregisters in onDestroy, not when the view is destroyed, which matches the isRegistered
        // guard used when the view is rebuilt.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
