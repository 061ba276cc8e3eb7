package com.lanlador.security.ui.dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkit.base.BaseDelegate;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.security.R;

import java.util.List;

/**
 * The dynamics screen: a title bar with back, search and camera (release) buttons, and the pages
 * of the dynamics under a tab strip.
 */
public class DynamicConditionDelegate extends BaseDelegate {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.dynamic_condition_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTabLayout = get(R.id.dynamic_condition_tab_layout);
        mViewPager = get(R.id.dynamic_condition_view_pager);
    }

    /**
     * Shows the fragments as pages titled by the tab titles of the same index, and opens the page
     * at index (the first one when the index has no page).
     */
    void setViewPager(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles, int index) {
        mViewPager.setAdapter(new PageAdapter(fragmentManager, fragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(index < fragments.size() ? index : 0);
    }

    void setBackListener(View.OnClickListener listener) {
        setOnClickListener(R.id.dynamic_condition_back_iv, listener);
    }

    void setSearchListener(View.OnClickListener listener) {
        setOnClickListener(R.id.dynamic_condition_search_tv, listener);
    }

    void setCameraListener(View.OnClickListener listener) {
        setOnClickListener(R.id.dynamic_condition_camera_tv, listener);
    }

    /**
     * Tells the pages when they become visible (setUserVisibleHint), which the dynamics page waits
     * for before it loads.
     */
    private static class PageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final String[] titles;

        PageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position < titles.length ? titles[position] : "";
        }
    }
}
