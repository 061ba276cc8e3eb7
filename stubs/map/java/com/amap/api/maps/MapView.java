// Stand-in for the map SDK's MapView (com.amap.api.maps): no tiles are drawn. It records, through
// its AMap, the point the camera was moved to and the markers it was given, and shows them as text.
// Its lifecycle calls have nothing to set up or release.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final TextView label;
    private final AMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE3, 0xEE, 0xD9));
        label = new TextView(context);
        label.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        map = new AMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }

    void showText(CharSequence text) {
        label.setText(text);
    }
}
