/*
 * Builds the contacts tab: a search entry, a group-creation entry and a ViewPager whose first page
 * is always the friend list. The children of the logged-in parent are then loaded through
 * UserPresenter, and each distinct class id among them adds a MyClassListFragment page titled with
 * its class name. The fragment and title lists are shared with the TabPageAdapter, so they are
 * filled in step and the adapter is notified afterwards.
 */
package com.lanlador.im.ui.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.helper.UserHelper;
import com.example.shuoim.R;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.ui.GroupCreateActivity;
import com.lanlador.im.ui.MyClassListFragment;
import com.lanlador.im.ui.MyFriendListFragment;
import com.lanlador.im.ui.SearchFriendsActivity;
import com.lanlador.user.dao.ChildrenData;

import java.util.ArrayList;
import java.util.List;

/**
 * The "通讯录" tab: the friends, then one tab per class of the parent's children, with search and
 * group creation above them.
 */
public class ContactsFragment extends Fragment {
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTabTitle = new ArrayList<>();
    private ViewPager mViewPager;
    private GroupCreateActivity.TabPageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_fragment, container, false);
        TabLayout tabLayout = view.findViewById(R.id.contacts_tabLayout);
        mViewPager = view.findViewById(R.id.contacts_viewPager);
        tabLayout.setupWithViewPager(mViewPager);
        view.findViewById(R.id.contacts_search_tv).setOnClickListener(v -> SearchFriendsActivity.startInstance(getActivity()));
        view.findViewById(R.id.contacts_create_group_tv).setOnClickListener(v ->
                GroupCreateActivity.startAction(getActivity(), GroupCreateActivity.CREATE_GROUP_TYPE));

        // The lists are fields and onCreateView can run again for the same fragment, so they are
        // cleared to keep the friend tab from being added twice.
        mFragments.clear();
        mTabTitle.clear();
        mFragments.add(MyFriendListFragment.startAction(false));
        mTabTitle.add(getString(R.string.information_my_friend));
        adapter = new GroupCreateActivity.TabPageAdapter(getChildFragmentManager(), mFragments, mTabTitle);
        mViewPager.setAdapter(adapter);
        UserPresenter.getInstance().getParentChildren(getActivity(), UserHelper.getInstance().getParentId(), bean -> {
            List<String> classIds = new ArrayList<>();
            // A null data list is treated as empty, which leaves only the friend tab.
            for (ChildrenData child : bean.getData() == null ? new ArrayList<ChildrenData>() : bean.getData()) {
                // Children without a class are skipped, and several children in one class give a
                // single tab. For example, two children in class c1 and one in c2 give three
                // pages: friends, c1 and c2.
                if (child.getClassId() != null && !classIds.contains(child.getClassId())) {
                    classIds.add(child.getClassId());
                    mFragments.add(MyClassListFragment.startAction(child));
                    mTabTitle.add(child.getClassName());
                }
            }
            // The answer may come after the fragment is detached. The lists are still filled then,
            // but the adapter and pager are left alone.
            if (isAdded()) {
                adapter.notifyDataSetChanged();
                // The offscreen limit equals the page count, so every class page stays alive while
                // the user swipes.
                mViewPager.setOffscreenPageLimit(mFragments.size());
            }
        });
        return view;
    }
}
