// Stand-in for flutter_boost (com.idlefish.flutterboost): the configuration FlutterBoost.init runs with,
// as built by FlutterBoost.ConfigBuilder.
package com.idlefish.flutterboost;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import io.flutter.embedding.android.FlutterView;

public abstract class Platform {

    public FlutterBoost.BoostLifecycleListener lifecycleListener;

    public abstract Application getApplication();

    /** Opens a page the Flutter side asked for, through the app's INativeRouter. */
    public abstract void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);

    public abstract int whenEngineStart();

    public abstract FlutterView.RenderMode renderMode();

    public abstract boolean isDebug();
}
