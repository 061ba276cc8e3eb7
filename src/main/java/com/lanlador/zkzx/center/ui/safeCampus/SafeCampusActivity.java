/*
 * The safe-campus hub. On creation it reads the current student id from SharedPreferences and asks
 * TodayRecipeViewModel for that student's recipes. Non-empty results are passed to the delegate's
 * horizontal food list. Four tab rows and the food-safety text open other screens: safety
 * education, the shuttle check, two BrowserActivity pages built from URLs with query parameters,
 * and the notice screen. The student id used by the shuttle tab is read once here, while the
 * browser pages read the current student from UserHelper at click time.
 */
package com.lanlador.zkzx.center.ui.safeCampus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.zkzx.center.R;
import com.lanlador.security.impl.ShuttleImpl;
import com.lanlador.zkzx.center.ui.safeCampus.notice_flutter.NoticeFlutterActivity;
import com.lanlador.zkzx.center.ui.safeCampus.safety_education.SafetyEducationActivity;
import com.lanlador.security.ui.todayRecipe.TodayRecipeViewModel;

public class SafeCampusActivity extends BaseActivity<SafeCampusDelegate> {
  private TodayRecipeViewModel viewModel;
  private String mStudentId;

  public static void newInstance(Context context) {
    Intent intent = new Intent(context, SafeCampusActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected Class<SafeCampusDelegate> getDelegateClass() {
    return SafeCampusDelegate.class;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Null if no student has been stored, which later disables the shuttle tab.
    mStudentId = SharedPreferencesUtils.
        getString("current_student_id", null);
    viewModel = ViewModelProviders.of(this).get(TodayRecipeViewModel.class);
    // Null or empty results are ignored, so rows already shown stay on screen.
    viewModel.getTodayRecipeLiveData().observe(this, recordsDaos -> {
      if (recordsDaos != null && recordsDaos.size() > 0) {
        viewDelegate.setFoodAdapter(recordsDaos);
      }
    });
    // The observer is registered before the request, so the response cannot arrive unobserved.
    viewModel.getTodayRecipe(mStudentId, 1, 100);
  }

  @Override
  protected void bindEvenListener() {
    super.bindEvenListener();
    viewDelegate.addBackListener(view -> finish());
    //安全教育
    viewDelegate.setOnClickListener(R.id.security_tab_first_ll, view -> SafetyEducationActivity.startAction(this));
    //班车查询 乘车码
    viewDelegate.setOnClickListener(R.id.security_tab_two_ll,view -> {
      // Without a stored student id the tap does nothing.
      if (!TextUtils.isEmpty(mStudentId)){
        ShuttleImpl.getInstance().judgeShuttle(this,mStudentId);
      }
    });
    //宿舍管理 -- 学校h5 toke studentUserId studentId
    viewDelegate.setOnClickListener(R.id.security_tab_three_ll, view -> {
      // String concatenation turns a null value from either source into the text "null" in the
      // URL.
      String token = SharedPreferencesUtils.getString("user_token",null);
      String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
      String studentId = UserHelper.getInstance().getCurrentStudentId();
      // The URL is the dormitory base, a fixed path segment, then token, studentUserId and
      // studentId as query parameters, in that order.
      BrowserActivity.startAction(this,
          R.string.dormitory_management_title,
          URLS.DORMITORY_MANAGEMENT_WEB+"374946d489744d3eb7a35b70028d30b1"+"?token="+token+"&studentUserId="+
              studentUserId+
              "&studentId="+
              studentId);
    });
    //安全提醒
    viewDelegate.setOnClickListener(R.id.security_tab_four_ll, view -> NoticeFlutterActivity.newInstance(this));
    viewDelegate.setOnClickListener(R.id.security_food_safety_tv,view -> clickTodayRecipe());
  }

  /**
   * Opens the parent recipe page with token, userId, studentUserId and studentId as query
   * parameters. The first two come from SharedPreferences and the last two from UserHelper.
   */
  private void clickTodayRecipe() {
    String token = SharedPreferencesUtils.getString("user_token", null);
    String userId = SharedPreferencesUtils.getString("user_id", null);
    String currentStudentUserId = UserHelper.getInstance().getCurrentStudentUserId();
    String studentId = UserHelper.getInstance().getCurrentStudentId();
    BrowserActivity.startAction(
        this,
        R.string.today_recipe_title,
        URLS.PARENT_TODAY_RECIPE_WEB + "?token=" + token + "&userId=" + userId + "&studentUserId=" + currentStudentUserId+"&studentId="+studentId);
  }
}
