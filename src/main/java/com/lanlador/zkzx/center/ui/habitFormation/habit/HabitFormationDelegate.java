/*
 * Builds the habit formation title bar: a title, a left icon handed back to the activity, and a
 * right add icon.
 */
package com.lanlador.zkzx.center.ui.habitFormation.habit;

import android.view.View;
import android.widget.ImageButton;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;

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
  ImageButton getLeftView(){
    // No listener is set here; the returned button is passed on so the caller decides what it
    // does.
    return  titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,null);
  }

  void setMenuListener(View.OnClickListener listener){
    titleView.addRightIcon(R.mipmap.common_add_icon,listener);
  }
}
