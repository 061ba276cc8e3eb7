package com.androidkit.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tabs are fragments shown in a container. A tab's fragment is created the first
 * time the tab is selected and afterwards only hidden and shown, never re-created.
 * The layout must hold a TabWidget @android:id/tabs and a FrameLayout @android:id/tabcontent.
 */
public class FastFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    private TabInfo currentTab;

    private static final class TabInfo {
        final String tag;
        final Class<?> cls;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> cls, Bundle args) {
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }

    public FastFragmentTabHost(Context context) {
        super(context);
    }

    public FastFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, @IdRes int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    public void addTab(TabSpec tabSpec, Class<?> cls, Bundle args) {
        // Tab content lives in the fragment container; the TabHost gets an empty view.
        tabSpec.setContent(tag -> new View(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), cls, args);
        // After a re-creation the fragment may already be in the manager; it stays hidden until
        // its tab is selected.
        info.fragment = manager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            manager.beginTransaction().hide(info.fragment).commit();
        }
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo next = null;
        for (TabInfo info : tabs) {
            if (info.tag.equals(tabId)) {
                next = info;
            }
        }
        if (next != null && next != currentTab) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                transaction.hide(currentTab.fragment);
            }
            if (next.fragment == null) {
                next.fragment = manager.getFragmentFactory().instantiate(context.getClassLoader(), next.cls.getName());
                next.fragment.setArguments(next.args);
                transaction.add(containerId, next.fragment, next.tag);
            } else {
                transaction.show(next.fragment);
            }
            transaction.commit();
            currentTab = next;
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }
}
