package com.androidkit.base;

import android.app.Application;
import android.content.Context;

/**
 * Application that publishes itself as a static context, so code without a Context at hand
 * (adapters, module application objects) can reach one.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before any onCreate runs.
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
