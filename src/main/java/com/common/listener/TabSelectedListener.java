package com.common.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout listener with empty methods, so subclasses override only the ones they need.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
