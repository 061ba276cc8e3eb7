/*
 * A PopupWindow sized to its content and configured through a Builder: setContentView starts the
 * builder, the setters fill it in, and create() copies the values into the window. The anchor and
 * offsets are stored so that showAsDropDown() needs no arguments.
 */
package com.androidkit.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow that remembers its anchor and offsets; built with
 * BasePopupWindow.Builder.setContentView(view)...create().
 */
public class BasePopupWindow extends PopupWindow {
    private final View anchorView;
    private final int x;
    private final int y;

    private BasePopupWindow(Builder builder) {
        // Width and height are both WRAP_CONTENT, and focusable goes straight to the PopupWindow
        // constructor.
        super(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        setTouchable(builder.touchable);
        anchorView = builder.anchorView;
        x = builder.x;
        y = builder.y;
    }

    /**
     * Shows the popup below the anchor, moved by the x and y offsets.
     */
    public void showAsDropDown() {
        showAsDropDown(anchorView, x, y);
    }

    public static class Builder {
        private final View contentView;
        private View anchorView;
        private boolean focusable;
        /**
         * Unless set, touchable is true, focusable is false and both offsets are 0.
         */
        private boolean touchable = true;
        private int x;
        private int y;

        /**
         * The static setContentView is the only way to obtain a Builder, so every popup is built
         * from a content view.
         */
        private Builder(View contentView) {
            this.contentView = contentView;
        }

        public static Builder setContentView(View contentView) {
            return new Builder(contentView);
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public BasePopupWindow create() {
            return new BasePopupWindow(this);
        }
    }
}
