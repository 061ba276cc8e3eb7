package com.example.test_webview_demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.exam.shuo.commonlib.R;

/**
 * Shows a web page under a title bar. The page address is the extra {@link #EXTRA_URL}; the title
 * is the extra {@link #EXTRA_TITLE}, a string or a string resource id (the ARouter path passes an
 * id).
 */
@Route(path = "/Web/BrowserActivity")
public class BrowserActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "SdkDemo";
    public static final String EXTRA_TITLE = "TITLE";

    private WebView webView;

    public static void startAction(Context context, @StringRes int titleRes, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_TITLE, titleRes);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        ((TextView) findViewById(R.id.browser_title_tv)).setText(getTitleText());
        findViewById(R.id.browser_back_tv).setOnClickListener(v -> onBackPressed());

        webView = findViewById(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this page, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * The title from the intent: a string as given, a resource id resolved, or "" when absent.
     */
    public String getTitleText() {
        Object title = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_TITLE);
        if (title instanceof Integer) {
            return (Integer) title == 0 ? "" : getString((Integer) title);
        }
        return title == null ? "" : title.toString();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
