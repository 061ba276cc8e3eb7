package com.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * A drop-down popup whose content is inflated from a layout; a touch outside closes it.
 */
public class CustomPopupWindow extends PopupWindow {
    private View view;

    public CustomPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setPopView(Context context, @LayoutRes int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
    }

    /**
     * The inflated content, for looking up its views.
     */
    public View getView() {
        return view;
    }
}
