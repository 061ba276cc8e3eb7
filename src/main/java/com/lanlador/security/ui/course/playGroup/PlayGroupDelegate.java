/*
 * Supplies the play-group screen's layout and title bar: it sets the title when widgets are
 * initialised, and gives the activity a right-side text button and a left icon.
 */
package com.lanlador.security.ui.course.playGroup;

import android.view.View;
import android.widget.ImageButton;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

public class PlayGroupDelegate extends StatusDelegate {
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.play_group_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.play_group_title);
    }


    /**
     * 绑定点击事件
     */
    void setMenuClickListener(View.OnClickListener listener) {
        titleView.addRightText("更多", listener);
    }


    ImageButton getLeftView() {
        // The icon is added with no listener, so its behaviour comes from the caller, which here
        // passes the button to the web fragment.
        return titleView.addLeftIcon(com.lanlador.user.R.drawable.ic_chevron_left_wihte, null);
    }
}
