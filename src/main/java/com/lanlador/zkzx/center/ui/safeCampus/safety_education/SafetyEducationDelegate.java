/*
 * Builds the title bar and page container for the safety-education screen, and its helpers rely on
 * initWidget having set titleView before the activity calls them.
 */
package com.lanlador.zkzx.center.ui.safeCampus.safety_education;

import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;

public class SafetyEducationDelegate extends StatusDelegate {
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.safety_education_activity;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_mine_safety_education);
    }
    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Each call adds another left chevron with no click handler and returns that button, leaving
     * its behaviour to whoever receives it.
     */
    ImageButton getLeftView() {
      return  titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, null);
    }

    void setMenuClickListener(View.OnClickListener listener) {
        titleView.addRightText("我的错题", listener);
    }

    void addFragment(FragmentTransaction transaction, Fragment fragment) {
        // The page goes on the back stack under its toString name, so it is the top entry that the
        // activity's popBackStackImmediate removes when the screen is recreated.
        transaction.addToBackStack(fragment.toString()).add(R.id.center_education_fl, fragment).commit();
    }
}
