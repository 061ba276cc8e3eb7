/*
 * Binds the check-start layout: a title bar with a left icon, and a text view that shows the
 * duration label passed in by the activity.
 */
package com.lanlador.security.ui.heartRate;

import android.view.View;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

public class HeartRateCheckStartDelegate extends StatusDelegate {


    @Override
    public int getRootLayoutId() {
        return R.layout.heart_rate_check_start_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    void setTitle(int title, int iconId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(iconId, listener);
    }

    /**
     * Looks the text view up on each call and shows the label exactly as given.
     */
    void setCheckLongTime(String time) {

        TextView textView = get(R.id.heart_check_long_time);
        textView.setText(time);
    }

}
