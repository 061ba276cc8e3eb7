package com.androidkit.utils;

import android.content.res.Resources;

public final class UiUtil {
    private UiUtil() {
    }

    /**
     * dp to pixels at the screen density, rounded.
     */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
