package com.androidkit.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the live activities (BaseActivity and ActivityPresenter register themselves), so
 * that all of them can be closed at once.
 */
public class ActivityControler {
    private static final ActivityControler INSTANCE = new ActivityControler();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityControler() {
    }

    public static ActivityControler getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
