/*
 * Shows one page per child of the logged-in parent. The view model's children LiveData is
 * observed, and each delivery ends the refresh spinner, rebuilds the page fragments and resets the
 * pager. Pull-to-refresh goes to the currently selected page; when there are no pages, it fetches
 * the child list again instead. currentFragment is the shared state that links page selection to
 * refresh.
 */
package com.lanlador.security.activity.main;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseFragment;
import com.lanlador.security.R;
import com.lanlador.security.activity.main.content.SecurityBannerFragment;
import com.lanlador.security.activity.main.content.SecurityContentViewModel;
import com.lanlador.user.dao.ChildrenData;
import com.common.helper.UserHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@Route(path = "/Security/ParentsFragment")
public class SecurityFragment extends BaseFragment<SecurityDelegate> implements OnRefreshListener {

    private SecurityContentViewModel viewModel;

    /**
     * Page fragments in pager order; the adapter keeps a reference to this same list rather than a
     * copy.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private SecurityBannerFragment currentFragment;

    @Override
    protected Class<SecurityDelegate> getDelegateClass() {
        return SecurityDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获得ViewModel
        viewModel = ViewModelProviders.of(this).get(SecurityContentViewModel.class);
        //观察数据
        viewModel.getUserChildren().removeObservers(this);
        viewModel.getUserChildren().observe(this, children -> {
            viewDelegate.getRefreshLayout().finishRefresh();
            updateChildren(children);
        });
        getChildrenData();
        viewDelegate.setOnRefreshAndLoadMoreListener(this);
    }

    /**
     * 获取孩子列表
     */
    private void getChildrenData() {
        // No request is made when the parent id is empty, so the list stays as it was and no
        // observer fires.
        String id = UserHelper.getInstance().getParentId();
        if (!TextUtils.isEmpty(id)) {
            viewModel.fetchUserChildren(id);
        }
    }

    /**
     * 更新孩子列表
     */
    private void updateChildren(List<ChildrenData> result) {
        mFragments.clear();
        for (int i = 0; i < result.size(); i++) {
            //将hardwareId 设置为studentId
            result.get(i).setHardwareId(result.get(i).getStudentId());
            mFragments.add(SecurityBannerFragment.starAction(result.get(i)));
        }
        //展示实际可展示的ViewPager;
        setViewPage();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.getHolder().setOnClickListener(R.id.iv_top_right, view -> {
        });
    }

    /**
     * 加载ViewPager
     */
    private void setViewPage() {
        // The first page is current by default because onPageSelected fires only on a change, not
        // for the initial page; with no children it is null and refresh falls back to refetching
        // the list.
        currentFragment = mFragments.isEmpty() ? null : (SecurityBannerFragment) mFragments.get(0);
        //开启ViewPager;
        final ViewPager viewPager = viewDelegate.getViewPager();
        final ViewPagerPageAdapter viewPagerPageAdapter = new ViewPagerPageAdapter(getChildFragmentManager(), mFragments);
        // Setting the offscreen limit to the number of children keeps every page's fragment alive,
        // so swiping back does not rebuild its view and repeat its requests.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(viewPagerPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the selected page so that onRefresh reloads the child the user is looking
                // at.
                currentFragment = (SecurityBannerFragment) mFragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The visible child refreshes and receives the layout so its location or error callback
        // can end the spinner; with no page, the child list is fetched again.
        if (null != currentFragment) {
            currentFragment.requestData(viewDelegate.getRefreshLayout());
        } else {
            getChildrenData();
            // The spinner is closed right away here; if the refetch returns a list, the observer
            // closes it again.
            refreshLayout.finishRefresh();
        }
    }

    public class ViewPagerPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        ViewPagerPageAdapter(FragmentManager fm, List<Fragment> fragments) {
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
