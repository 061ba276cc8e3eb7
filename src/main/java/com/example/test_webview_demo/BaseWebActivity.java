package com.example.test_webview_demo;

import android.content.Context;
import android.content.Intent;

/**
 * A web page under a title bar, opened with a plain title; it shows the page as BrowserActivity
 * does.
 */
public class BaseWebActivity extends BrowserActivity {

    public static void startAction(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
}
