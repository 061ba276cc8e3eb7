/*
 * A screen that shows only a titled page with a back arrow. The delegate builds the view, and this
 * activity wires the back arrow to close itself.
 */
package com.lanlador.zkzx.center.ui.main.detail;

import android.content.Context;
import android.content.Intent;

import com.androidkit.base.BaseActivity;
import com.lanlador.zkzx.center.bean.CenterAppItem;

import java.util.ArrayList;
import java.util.List;

public class CenterAppDetailActivity extends BaseActivity<CenterAppDetailDelegate> {
  private List<CenterAppItem> list = new ArrayList<>();
  /**
   * Starts this activity from any Context without extras.
   */
  public static void newInstance(Context context) {
    Intent intent = new Intent(context, CenterAppDetailActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected Class<CenterAppDetailDelegate> getDelegateClass() {
    return CenterAppDetailDelegate.class;
  }
  @Override
  protected void bindEvenListener() {
    super.bindEvenListener();
    // addBackListener uses the delegate's titleView, so it depends on initWidget having already
    // run.
    viewDelegate.addBackListener(view -> finish());
  }
}
