package com.exam.shuo.commonlib.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.androidkit.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.R;

/**
 * Activity with a title bar (the support action bar, so setTitle and options menus show in it and
 * its back arrow finishes the screen) over the layout of {@link #getContentView()}. Order in
 * onCreate: {@link #init()}, the layout, {@link #initView()}; then onNetChange.
 */
public abstract class BaseTitleActivity extends BaseActivity {
    /** Looks views up under the whole screen. */
    protected ViewHolder holder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_activity);
        ViewGroup content = findViewById(R.id.common_title_content_fl);
        getLayoutInflater().inflate(getContentView(), content, true);
        Toolbar toolbar = findViewById(R.id.common_title_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        View root = findViewById(R.id.common_title_root);
        holder = new ViewHolder(this, root);
        initView();
    }

    @LayoutRes
    protected abstract int getContentView();

    /**
     * Finds and sets up the views; runs after the layout is shown.
     */
    protected abstract void initView();

    @Override
    protected void init() {
    }

    @Override
    public void onNetChange(boolean available) {
    }
}
