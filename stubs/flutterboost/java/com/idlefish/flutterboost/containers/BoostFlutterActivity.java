// Stand-in for flutter_boost (com.idlefish.flutterboost.containers): the container Activity of a Flutter
// page. No Flutter UI can render here, so it shows, as plain text, the page URL and the parameters it
// was opened with. Intents come from withNewEngine().url(..).params(..).build(context).
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoostFlutterActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(BoostFlutterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        TextView urlView = new TextView(this);
        urlView.setTextSize(18);
        urlView.setText(getUrl());
        content.addView(urlView);

        for (Map.Entry<String, Object> entry : new TreeMap<>(getUrlParams()).entrySet()) {
            TextView paramView = new TextView(this);
            paramView.setPadding(0, pad / 2, 0, 0);
            paramView.setText(entry.getKey() + ": " + entry.getValue());
            content.addView(paramView);
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        // Casts the extra straight to a Map, matching what build() stores here; flutter_boost's
        // version unwraps its SerializableMap instead.
        return (Map<String, Object>) getIntent().getSerializableExtra(EXTRA_PARAMS);
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private HashMap<String, Object> params = new HashMap<>();

        protected NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, ?> params) {
            this.params = new HashMap<>(params);
            return this;
        }

        /**
         * Puts the params HashMap itself under EXTRA_PARAMS and writes only these two extras,
         * whereas flutter_boost's builder wraps the map in its SerializableMap and also writes
         * background-mode and destroy-engine extras.
         */
        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_PARAMS, params);
        }
    }
}
