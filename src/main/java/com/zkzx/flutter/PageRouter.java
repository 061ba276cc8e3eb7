package com.zkzx.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.Map;

/**
 * Opens pages by URL. Flutter pages ("sample://PageName", optionally with a query) open in the
 * FlutterBoost container with the page URL and the given params; other URLs are not routed here.
 */
public class PageRouter {

    public static final String FLUTTER_PAGE_URL = "sample://";

    /**
     * @return true when the URL named a page that was opened.
     */
    public static boolean openPageByUrl(Context context, String url, Map<String, Object> params) {
        // The query (added by Utils.assembleUrl) repeats params, so only the path names the page.
        String path = url.split("\\?")[0];
        if (path.startsWith(FLUTTER_PAGE_URL)) {
            Intent intent = BoostFlutterActivity.withNewEngine().url(path).params(params).build(context);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
