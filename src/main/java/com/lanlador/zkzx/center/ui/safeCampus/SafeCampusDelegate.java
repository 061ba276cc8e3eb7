/*
 * Builds the safe-campus view: a title bar, four tab rows whose labels and icons are set in
 * initWidget, and a horizontal food RecyclerView. The activity adds the back arrow and the click
 * handlers, and feeds recipe records to setFoodAdapter.
 */
package com.lanlador.zkzx.center.ui.safeCampus;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.security.adapter.FoodAdapter;
import com.lanlador.security.dao.recommend.SecurityFoodBean;

import java.util.List;

public class SafeCampusDelegate extends StatusDelegate {
  private TitleView titleView;
  private FoodAdapter foodAdapter;

  @Override
  public int getRootLayoutId() {
    return R.layout.safe_campus_layout;
  }

  @Override
  public void initWidget() {
    super.initWidget();
    titleView = getTitleView();
    titleView.setTitleText(R.string.safe_campus_title);
    // Tab rows are filled through the holder by view id; the click handlers for these rows are
    // attached by the activity.
    holder.setText(R.id.security_tab_first_title, getActivity().getString(R.string.security_safety_education));
    holder.setImageResource(R.id.security_tab_first_iv, R.mipmap.security_safety_education);
    holder.setText(R.id.security_tab_two_title, getActivity().getString(R.string.security_shuttle));
    holder.setImageResource(R.id.security_tab_two_iv, R.mipmap.security_shuttle);
    holder.setText(R.id.security_tab_three_title, getActivity().getString(R.string.dormitory_management_title));
    // Tabs three and four reuse the safety-education icon rather than having their own.
    holder.setImageResource(R.id.security_tab_three_iv, R.mipmap.security_safety_education);
    holder.setText(R.id.security_tab_four_title, getActivity().getString(R.string.safety_reminder));
    holder.setImageResource(R.id.security_tab_four_iv, R.mipmap.security_safety_education);
  }

  /**
   * Depends on titleView, which initWidget sets.
   */
  void addBackListener(View.OnClickListener listener) {
    titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
  }

  /**
   * On the first call it creates a FoodAdapter over the given list and attaches it to a horizontal
   * LinearLayoutManager. Later calls only call notifyDataSetChanged on the first list, so a new
   * list object passed then is not shown.
   */
  void setFoodAdapter(List<SecurityFoodBean.DataDao.RecordsDao> list) {
    if (null == foodAdapter) {
      foodAdapter = new FoodAdapter(getActivity(),R.layout.security_food_item,list);
      RecyclerView recyclerView = get(R.id.security_food_rv);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      layoutManager.setOrientation(RecyclerView.HORIZONTAL);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(foodAdapter);
    }else {
      foodAdapter.notifyDataSetChanged();
    }
  }
}
