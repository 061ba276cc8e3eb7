// Stand-in for flutter_boost (com.idlefish.flutterboost): the app's router for pages the Flutter side
// asks to open.
package com.idlefish.flutterboost.interfaces;

import android.content.Context;

import java.util.Map;

public interface INativeRouter {
    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);
}
