package com.androidkit.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidkit.arch.themvp.view.AppDelegate;

/**
 * Fragment whose view is built by a delegate of type T. onCreateView creates the delegate, runs
 * initWidget() and bindEvenListener(), and returns the delegate's root view.
 */
public abstract class BaseFragment<T extends AppDelegate> extends Fragment {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create delegate " + getDelegateClass(), e);
        }
        viewDelegate.create(requireActivity(), inflater, container);
        viewDelegate.initWidget();
        bindEvenListener();
        return viewDelegate.getRootView();
    }

    /**
     * Hook for wiring listeners on the delegate's views; runs after initWidget().
     */
    protected void bindEvenListener() {
    }
}
