/*
 * Builds the view for the all-apps grid: a titled bar with a back arrow and a four-column
 * RecyclerView backed by CenterAppAdapter. The adapter is created once and reused, so the activity
 * must call setCenterAppAdapter before setCenterItemClickListener.
 */
package com.lanlador.zkzx.center.ui.main.more;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.adapter.CenterAppAdapter;
import com.lanlador.zkzx.center.bean.CenterAppItem;

import java.util.List;

public class CenterAppAllDelegate extends StatusDelegate {
  private TitleView titleView;
  private RecyclerView recyclerView;
  private CenterAppAdapter adapter;

  @Override
  public int getRootLayoutId() {
    return R.layout.center_app_all_layout;
  }

  @Override
  public void initWidget() {
    super.initWidget();
    titleView = getTitleView();
    titleView.setTitleText(R.string.center_app_title);
    recyclerView = get(R.id.center_all_rv);

  }

  void addBackListener(View.OnClickListener listener) {
    titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
  }

  void setCenterAppAdapter(List<CenterAppItem> list) {
    // Four columns per row; a new layout manager is set on every call.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
    recyclerView.setLayoutManager(layoutManager);
    // On the first call the adapter wraps the given list. Later calls only refresh the adapter's
    // existing list, and the list passed then is not used.
    if (adapter == null) {
      adapter = new CenterAppAdapter(R.layout.center_app_item, list);
      recyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }
  void setCenterItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
    // Does nothing while the adapter is null, meaning before setCenterAppAdapter has run.
    if (adapter != null) {
      adapter.setOnItemClickListener(onItemClickListener);
    }

  }
}
