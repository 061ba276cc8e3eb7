package com.common.dao;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One bottom tab of the main screen: its icon, its title and the fragment it shows.
 */
public class TabBean {
    private int icon;
    private int title;
    private Class<?> fragment;

    public TabBean(@DrawableRes int icon, @StringRes int title, Class<?> fragment) {
        this.icon = icon;
        this.title = title;
        this.fragment = fragment;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
