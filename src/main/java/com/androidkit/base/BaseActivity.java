package com.androidkit.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.androidkit.arch.themvp.view.AppDelegate;

/**
 * Activity whose screen is built by a delegate of type T. super.onCreate creates the delegate,
 * shows its root view, then runs initWidget() and bindEvenListener().
 */
public abstract class BaseActivity<T extends AppDelegate> extends AppCompatActivity {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityControler.getInstance().addActivity(this);
        try {
            viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create delegate " + getDelegateClass(), e);
        }
        viewDelegate.create(this, getLayoutInflater(), (ViewGroup) findViewById(android.R.id.content));
        View root = viewDelegate.getRootView();
        if (root != null) {
            setContentView(root);
        }
        viewDelegate.initWidget();
        bindEvenListener();
    }

    /**
     * Hook for wiring listeners on the delegate's views; runs after initWidget().
     */
    protected void bindEvenListener() {
    }

    @Override
    protected void onDestroy() {
        ActivityControler.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
