package com.androidkit.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentUtil {
    private FragmentUtil() {
    }

    /**
     * Adds the fragment over the window content under tag and puts the step on the back stack as
     * backStackName, so Back removes it again.
     */
    public static void showFragment(FragmentManager manager, Fragment fragment, String tag, String backStackName) {
        manager.beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(backStackName)
                .commit();
    }
}
