/*
 * Hosts the habit formation web page for one child inside a fragment, with a title-bar button that
 * opens the page for adding a habit. The child's user id and name arrive as intent extras from
 * startAction and feed both URL builders. onCreate builds the list URL and adds a WebFragment,
 * handing it the title bar's left button.
 */
package com.lanlador.zkzx.center.ui.habitFormation.habit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.example.test_webview_demo.webView.WebFragment;
import com.lanlador.zkzx.center.R;

public class HabitFormationActivity extends BaseActivity<HabitFormationDelegate> {

  /**
   * USER_ID and USER_NAME are read back in onCreate; a null or empty value drops that parameter
   * from both URLs.
   */
  public static void startAction(Context context,String studentUserId,String studentName){
    Intent intent = new Intent(context, HabitFormationActivity.class);
    intent.putExtra("USER_ID",studentUserId);
    intent.putExtra("USER_NAME",studentName);
    context.startActivity(intent);
  }

  @Override
  protected Class<HabitFormationDelegate> getDelegateClass() {
    return HabitFormationDelegate.class;
  }

  //当前选定的孩子学生用户ID
  private String mStudentUserId;
  //当前选定的孩子名
  private String mStudentName;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    mStudentUserId = intent.getStringExtra("USER_ID");
    mStudentName = intent.getStringExtra("USER_NAME");
    // A recreated screen drops its restored page, so the new one is the only page and takes the
    // new left icon.
    if (savedInstanceState != null) {
      getSupportFragmentManager().popBackStackImmediate();
    }
    WebFragment fragment = WebFragment.startAction(getUrl(), viewDelegate.getLeftView());
    replaceFragment(fragment);
  }

  @Override
  protected void bindEvenListener() {
    super.bindEvenListener();
    viewDelegate.setMenuListener(v -> {
      addHabitFormation();
    });
  }
//增加习惯
  private void addHabitFormation() {
    // Builds the same query as getUrl but for the add page: token always, id and name only when
    // non-empty, with only the name Uri-encoded. For id 42 and an empty name the query ends in
    // &studentUserId=42 with no name part.
    StringBuilder str = new StringBuilder();
    str.append("?token=");
    str.append(SharedPreferencesUtils.getString("user_token",null));
    if(!TextUtils.isEmpty(mStudentUserId)){
      str.append("&studentUserId=").append(mStudentUserId);
    }
    if(!TextUtils.isEmpty(mStudentName)){
      str.append("&studentUserName=").append(Uri.encode(mStudentName));
    }
    BrowserActivity.startAction(this,R.string.habit_formation_add_title,URLS.HABIT_FORMATION_ADD_WEB+str.toString());
  }
//增加web页面参数
  private String getUrl(){
    StringBuilder str = new StringBuilder();
    str.append("?token=");
    // A null token is appended as the text null, so the token parameter is always present.
    str.append(SharedPreferencesUtils.getString("user_token",null));
    if(!TextUtils.isEmpty(mStudentUserId)){
      str.append("&studentUserId=").append(mStudentUserId);
    }
    if(!TextUtils.isEmpty(mStudentName)){
      str.append("&studentUserName=").append(Uri.encode(mStudentName));
    }
   return   URLS.HABIT_FORMATION_WEB+str.toString();
  }

  private void replaceFragment(Fragment fragment){
    // The fragment is added rather than replaced, and the transaction goes on the back stack under
    // the fragment's toString value.
    getSupportFragmentManager().beginTransaction().addToBackStack(fragment.toString()).add(R.id.habit_formation_fl,fragment).commit();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The first, non-repeated back press finishes the whole screen instead of popping the web
    // fragment; super still runs afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
