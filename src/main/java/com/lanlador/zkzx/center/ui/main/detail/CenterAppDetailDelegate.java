/*
 * Builds the view for the app detail page: a title bar with a fixed title and a RecyclerView
 * looked up by id. The activity adds the back arrow through addBackListener once initWidget has
 * filled titleView.
 */
package com.lanlador.zkzx.center.ui.main.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.adapter.CenterAppAdapter;

public class CenterAppDetailDelegate extends StatusDelegate {
  private TitleView titleView;
  private RecyclerView recyclerView;
  private CenterAppAdapter adapter;

  @Override
  public int getRootLayoutId() {
    return R.layout.center_app_detail_layout;
  }

  @Override
  public void initWidget() {
    super.initWidget();
    titleView = getTitleView();
    titleView.setTitleText(R.string.center_app_detail_title);
    // The view is stored but given no adapter or layout manager here.
    recyclerView = get(R.id.center_all_rv);

  }

  /**
   * Adds the left chevron icon to the title bar with the given click handler.
   */
  void addBackListener(View.OnClickListener listener) {
    titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
  }
}
