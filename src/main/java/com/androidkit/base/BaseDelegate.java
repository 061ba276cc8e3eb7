/*
 * Adds a ViewHolder over the delegate's root view, built in create() right after the root exists,
 * so subclasses can set texts and images through getHolder().
 */
package com.androidkit.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.androidkit.view.recyclerview.ViewHolder;

/**
 * AppDelegate with a ViewHolder over its root view, for setText/setImageResource style access.
 */
public abstract class BaseDelegate extends AppDelegate {
    protected ViewHolder holder;

    @Override
    public void create(FragmentActivity activity, LayoutInflater inflater, @Nullable ViewGroup container) {
        super.create(activity, inflater, container);
        // A delegate whose getRootLayoutId() is 0 has a null root, so holder stays null and
        // getHolder() returns null.
        if (getRootView() != null) {
            holder = new ViewHolder(activity, getRootView());
        }
    }

    public ViewHolder getHolder() {
        return holder;
    }
}
