/*
 * Shows the logged-in user's friends in an alphabetically indexed list with tick icons for
 * choosing people; tapping a row opens that friend's detail. initView wires the adapter, header
 * decoration and index bar to the single mDatas list and registers on EventBus. initData then asks
 * UserPresenter for the friends, and updateFriens refills mDatas in place. Tick taps toggle the
 * contact and post an EditContactEven. The subscribers here apply selection changes and
 * deselections by matching contact ids, and the fragment unregisters in onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shuoim.R;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.DeleteChoiceContactEven;
import com.lanlador.im.module.evenBean.EditContactEven;
import com.lanlador.im.utils.LogUtils;
import com.common.helper.UserHelper;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFriendListFragment extends Fragment {
    private RecyclerView mRv;
    private CreatGroupFriendAdapter mFriendAdpate;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    /**
     * Built in the constructor and only mutated in place, so it outlives recreated views and stays
     * the same instance the adapter, decoration and index bar hold.
     */
    private List<ContactDao> mDatas;

    public MyFriendListFragment() {
        mDatas = new ArrayList<>();
    }

    public static Fragment startAction(boolean isCanSelectMore) {
        MyFriendListFragment fragment = new MyFriendListFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_mail_list, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View rootView) {
        // The guard prevents a second registration when the view is recreated for the same
        // fragment instance; EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRv = rootView.findViewById(R.id.rv);
        mManager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(mManager);
        mFriendAdpate = new CreatGroupFriendAdapter(getActivity(), R.layout.item_create_group_contact, mDatas);
        mRv.setAdapter(mFriendAdpate);
        // Everyone here is a friend, so a row opens the friend's detail.
        mFriendAdpate.setOnItemClickListener((adapter, view, position) -> {
            UserTypeBean userTypeBean = new UserTypeBean();
            // position indexes mDatas directly, which is valid because the adapter shows this same
            // list.
            userTypeBean.src = mDatas.get(position).src;
            userTypeBean.name = mDatas.get(position).name;
            userTypeBean.type = 2;
            FriendDetailActivity.startAction(getActivity(), userTypeBean);
        });
        //mDatas 即为数据源
        mDecoration = new SuspensionDecoration(getActivity(), mDatas);
        // The decoration builds section headers from mDatas, so it must share the adapter's list.
        mDecoration.setColorTitleFont(getActivity().getResources().getColor(R.color.main_color));
        mDecoration.setColorTitleBg(Color.WHITE);

        mRv.addItemDecoration(mDecoration);
        mTvSideBarHint = rootView.findViewById(R.id.tvSideBarHint);
        mIndexBar = rootView.findViewById(R.id.indexBar);
        // A pressed letter scrolls the list through mManager and appears in mTvSideBarHint.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    private void initData() {
        // With no logged-in user, no request is made and the list stays empty.
        String userId = UserHelper.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // updateFriens is the callback and must cope with a null list, which it does by clearing
        // the screen.
        UserPresenter.getInstance().getUserFriends(getActivity(), userId, (list) -> updateFriens(list));
    }

    /**
     * Refills the shared list that the adapter, decoration and index bar hold. A null or empty
     * result returns right after clearing and refreshing the adapter.
     */
    private void updateFriens(List<ContactDao> list) {
        mDatas.clear();
        if (list == null || list.size() <= 0) {
            mFriendAdpate.notifyDataSetChanged();
            return;
        }
        // Uses addAll into the existing list instead of replacing it, so the three holders of
        // mDatas see the new rows.
        mDatas.addAll(list);
        mFriendAdpate.notifyDataSetChanged();
        /**
         * UI更新后很多都是需要setDataSource
         */
        mIndexBar.setmSourceDatas(mDatas).invalidate();//数据更新后，更新索引条
        //重新设置下数据源,这个mDatas要和Adapter中是同一个
        mDecoration.setmDatas(mDatas);
    }

    /**
     * Binds name, bracketed honorific and the tick icon. Unlike the class list, it has no own-user
     * exception and no "teacher" substitution, and it writes the honorific to tv_honorific.
     */
    public static class CreatGroupFriendAdapter extends BaseQuickAdapter<ContactDao, BaseViewHolder> {
        private Context mContext;

        public CreatGroupFriendAdapter(Context context, int layoutResId, @Nullable List<ContactDao> data) {
            super(layoutResId, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactDao item) {
            helper.setText(R.id.tv_item_group_name, item.name);
            String honorific = item.honorific;
            if (!TextUtils.isEmpty(honorific)) {
                helper.setText(R.id.tv_honorific, "[ " + honorific + " ]");
            } else {
                helper.setText(R.id.tv_honorific, "");
            }

            ImageView iv = helper.getView(R.id.iv_item_group_selete);
            if (item.isSelete) {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
            } else {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
            }
            // Toggles the bound item's isSelete and posts that same object; onEditContactEven
            // below picks it up and refreshes.
            iv.setOnClickListener((view) -> {
                item.isSelete = !item.isSelete;
                EditContactEven even = new EditContactEven();
                even.contactsBean = item;
                EventBus.getDefault().post(even);

            });
        }
    }



    /**
     * Clears the tick on the first row whose src matches the event's contact, then redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteChoiceContectEven(DeleteChoiceContactEven even){
        ContactDao contactsBean = even.contactsBean;
        for(ContactDao item: mDatas){
            if(contactsBean.src.equals(item.src)){
                item.isSelete = false;
                mFriendAdpate.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Being sticky, this also fires on registration with the last EditContactEven posted anywhere.
     * It matches only if mDatas already holds that id, as when the view is rebuilt on an instance
     * that kept its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEditContactEven(EditContactEven even){
        ContactDao contactsBean = even.contactsBean;
        for(ContactDao item: mDatas){
            if(contactsBean.src.equals(item.src)){
                item.isSelete = contactsBean.isSelete;
                mFriendAdpate.notifyDataSetChanged();
                break;
            }
        }
    }
    @Override
    public void onDestroy() {
        LogUtils.d("MyFriendListFragment", "onDestroy");
        // Pairs with the guarded register in initView; after this no bus events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
