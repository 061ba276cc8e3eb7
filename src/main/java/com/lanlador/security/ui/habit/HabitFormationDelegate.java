/*
 * Sets up the habit-formation title bar: initWidget caches the title view and sets its text, and
 * the other two methods add icons to it, so both must run after initWidget.
 */
package com.lanlador.security.ui.habit;

import android.view.View;
import android.widget.ImageButton;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

public class HabitFormationDelegate extends StatusDelegate {

    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.habit_formation_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.habit_formation_title);

    }

    /**
     * Adds a left icon without a listener and returns the button so a caller can attach one.
     */
    ImageButton getLeftView() {
        return titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, null);
    }

    void setMenuListener(View.OnClickListener listener) {
        titleView.addRightIcon(R.mipmap.common_add_icon, listener);
    }
}
