package com.androidkit.arch.themvp.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * View half of a screen: owns the root view that its host (activity or fragment) shows, and looks
 * views up under it. The host creates it by reflection, calls create(), then initWidget().
 */
public abstract class AppDelegate {
    private FragmentActivity activity;
    protected View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Layout of the root view; 0 means the delegate has no layout.
     */
    public abstract int getRootLayoutId();

    /**
     * Called by the host before initWidget(): keeps the host activity and builds the root view.
     */
    public void create(FragmentActivity activity, LayoutInflater inflater, @Nullable ViewGroup container) {
        this.activity = activity;
        rootView = createRootView(inflater, container);
    }

    /**
     * Root-building hook: inflates getRootLayoutId() (null when it is 0); override to wrap it.
     */
    protected View createRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        int layoutId = getRootLayoutId();
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    /**
     * Runs once the root view exists, before the host binds its listeners.
     */
    public void initWidget() {
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V get(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        get(id).setOnClickListener(listener);
    }

    /**
     * The host activity, also when the host is a fragment.
     */
    protected FragmentActivity getActivity() {
        return activity;
    }
}
