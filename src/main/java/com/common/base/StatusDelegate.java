package com.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidkit.base.BaseDelegate;
import com.androidkit.view.TitleView;
import com.exam.shuo.commonlib.R;

/**
 * Delegate whose layout (getRootLayoutId()) sits under a {@link TitleView}. Over the content it
 * can show an empty view or an error view, each with a message and a retry click.
 */
public abstract class StatusDelegate extends BaseDelegate {
    private TitleView titleView;
    private FrameLayout contentLayout;
    /** The empty or error view shown over the content, or null while the content shows. */
    private View statusView;

    @Override
    protected View createRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View root = inflater.inflate(R.layout.common_status_layout, container, false);
        titleView = root.findViewById(R.id.common_status_title_view);
        contentLayout = root.findViewById(R.id.common_status_content_fl);
        inflater.inflate(getRootLayoutId(), contentLayout, true);
        return root;
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public void showContentView() {
        if (statusView != null) {
            contentLayout.removeView(statusView);
            statusView = null;
        }
    }

    /**
     * Covers the content with the empty view; a click on it calls {@code retry} (may be null).
     */
    public void showEmptyView(String msg, View.OnClickListener retry) {
        View view = showStatusView(R.layout.common_status_empty_view);
        ((TextView) view.findViewById(R.id.common_status_empty_info_tv)).setText(msg);
        view.setOnClickListener(retry);
    }

    /**
     * Covers the content with the error view; its retry button calls {@code retry} (may be null).
     */
    public void showErrorView(String msg, View.OnClickListener retry) {
        View view = showStatusView(R.layout.common_status_error_view);
        ((TextView) view.findViewById(R.id.common_status_error_info_tv)).setText(msg);
        view.findViewById(R.id.common_status_error_retry_btn).setOnClickListener(retry);
    }

    /**
     * Ends a loading state: whatever covers the content is removed and the content shows again.
     */
    public void hideLoadingView() {
        showContentView();
    }

    private View showStatusView(int layoutId) {
        showContentView();
        statusView = LayoutInflater.from(getActivity()).inflate(layoutId, contentLayout, false);
        contentLayout.addView(statusView);
        return statusView;
    }
}
