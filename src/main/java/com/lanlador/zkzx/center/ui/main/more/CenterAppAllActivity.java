/*
 * Lists all centre apps in a grid and opens the detail screen when an item is tapped. onCreate
 * first has the delegate build the adapter from this activity's list and only then registers the
 * item click listener. That order matters because the delegate ignores a click listener while no
 * adapter exists.
 */
package com.lanlador.zkzx.center.ui.main.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.lanlador.zkzx.center.bean.CenterAppItem;
import com.lanlador.zkzx.center.ui.main.detail.CenterAppDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CenterAppAllActivity extends BaseActivity<CenterAppAllDelegate> {
  private List<CenterAppItem> list = new ArrayList<>();
  public static void newInstance(Context context) {
    Intent intent = new Intent(context, CenterAppAllActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter keeps this activity's list instance, so later edits to it appear after
    // setCenterAppAdapter is called again.
    viewDelegate.setCenterAppAdapter(getCenterList());
    // Each item opens the same detail screen, and position is not passed on.
    viewDelegate.setCenterItemClickListener((adapter, view, position) -> CenterAppDetailActivity.newInstance(CenterAppAllActivity.this));
  }

  @Override
  protected Class<CenterAppAllDelegate> getDelegateClass() {
    return CenterAppAllDelegate.class;
  }
  @Override
  protected void bindEvenListener() {
    super.bindEvenListener();
    viewDelegate.addBackListener(view -> finish());
  }

  /**
   * Returns the field itself, not a copy.
   */
  private List<CenterAppItem> getCenterList(){
    return list;
  }
}
