/*
 * Shows one banner page per child in a ViewPager. updateChildren appends a SecurityBannerFragment
 * for each ChildrenData to mFragments, in list order, and then calls setViewPage. setViewPage
 * builds a new adapter over that same list and sets it on the pager that the delegate supplies.
 * The adapter reads the list directly, so the pager's pages are exactly the list's entries.
 */
package com.lanlador.security.ui.main.content;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.androidkit.base.BaseFragment;
import com.lanlador.security.activity.main.content.SecurityBannerFragment;
import com.lanlador.security.activity.main.content.SecurityContentDelegate;
import com.lanlador.user.dao.ChildrenData;
import com.common.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class SecurityContentFragment extends BaseFragment<SecurityContentDelegate> {

    /**
     * Shared by reference with ViewPagerPageAdapter, which reads getItem and getCount from this
     * list.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public static Fragment startAction(){
        return new SecurityContentFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same instance is returned for as long as the fragment
        // lives.
        SecurityContentViewModel viewModel = ViewModelProviders.of(this).get(SecurityContentViewModel.class);
        if(!TextUtils.isEmpty(UserHelper.getInstance().getParentId())){

        }else {

        }
    }

    /**
     * 为每个孩子创建一个页面并刷新分页
     */
    private void updateChildren(List<ChildrenData> childrenDataList) {
        for(int i = 0; i < childrenDataList.size(); i++){
            // One page per child, in the order of the given list.
            mFragments.add(SecurityBannerFragment.starAction(childrenDataList.get(i)));
        }
        setViewPage();
    }

    @Override
    protected Class<SecurityContentDelegate> getDelegateClass() {
        return SecurityContentDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    /**
     * 初始化分页面碎片
     */
    private void setViewPage() {
        // The pager view comes from the delegate, so the delegate's view must already exist when
        // this runs.
        ViewPager viewPager = viewDelegate.getViewPager();
        ViewPagerPageAdapter pageAdapter = new ViewPagerPageAdapter(getChildFragmentManager(), mFragments);
        // The limit equals the page count, so no page is torn down while swiping; for example, 3
        // children give a limit of 3. With no children, ViewPager raises the limit to its minimum
        // of 1.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * Static, so it holds no reference to the enclosing fragment; every page comes from the list
     * it is given.
     */
    public static class ViewPagerPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        ViewPagerPageAdapter(FragmentManager fm, List<Fragment> fragments){
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
