/*
 * Builds the home screen view: it inflates the security layout, sets the title, and exposes the
 * pager and the pull-to-refresh layout that SecurityFragment drives.
 */
package com.lanlador.security.activity.main;

import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.lanlador.security.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SecurityDelegate extends BaseDelegate {

    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.security_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //设置标题
        ((TextView) get(R.id.tvTitle)).setText(R.string.security_title);
        // Cached because the fragment reads it on every refresh and whenever a child list arrives;
        // it holds null until initWidget has run.
        mRefreshLayout = get(R.id.security_srl);
    }

    public ViewPager getViewPager() {
        ViewPager viewPager =  holder.getView(R.id.security_viewPager);
        // The 30-pixel page gap is applied again on every call, since each new child list rebuilds
        // the pager through this method.
        viewPager.setPageMargin(30);
        return viewPager;
    }

    SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    void setOnRefreshAndLoadMoreListener(OnRefreshListener onRefreshAndLoadMoreListener) {
        mRefreshLayout.setOnRefreshListener(onRefreshAndLoadMoreListener);
    }

}
