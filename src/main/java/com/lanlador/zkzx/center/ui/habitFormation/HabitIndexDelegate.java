/*
 * Holds the habit index view: it titles the page, adds the back icon and fills a vertical
 * RecyclerView with habit records, creating the adapter for the first list and swapping data into
 * it afterwards.
 */
package com.lanlador.zkzx.center.ui.habitFormation;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.adapter.HabitFormationAdapter;
import com.lanlador.zkzx.center.bean.recommend.HabitFormationBean;

import java.util.List;

public class HabitIndexDelegate extends StatusDelegate {


  private TitleView titleView;
  @Override
  public int getRootLayoutId() {
    return R.layout.habit_index_layout;
  }

  @Override
  public void initWidget() {
    super.initWidget();
    titleView = getTitleView();
    titleView.setTitleText(R.string.habit_formation_title);
  }

  /**
   * Uses titleView, so it works only after initWidget has run.
   */
  void addBackListener(View.OnClickListener listener){
    titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,listener);
  }

  private HabitFormationAdapter adapter;
  void setHabitFormationAdapter(List<HabitFormationBean.DataDao.RecordsDao> datas){
    // The RecyclerView gets its layout manager and adapter only once, with the first list.
    if(adapter == null){
      adapter = new HabitFormationAdapter(getActivity(), R.layout.security_home_habit_formation_item,datas
      );
      RecyclerView rv = get(R.id.security_home_habit_rv);
      rv.setLayoutManager(new LinearLayoutManager(getActivity()));
      rv.setAdapter(adapter);
    }else{
      adapter.setNewData(datas);
    }
  }

  void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
    // The adapter is created by setHabitFormationAdapter, which must have run before this call.
    adapter.setOnItemClickListener(listener);
  }
}
