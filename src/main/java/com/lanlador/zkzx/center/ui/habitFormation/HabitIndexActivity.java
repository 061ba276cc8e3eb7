/*
 * Shows the selected child's current habit assignments and opens web pages for them. On create it
 * registers with EventBus, observes the view model's list LiveData and requests data for the
 * student user id stored in shared preferences. Each ChildrenChangeEven then replaces the child
 * fields and requests the list again. Each non-empty list goes to the delegate's adapter, and a
 * tapped row opens the completion web page for that assignment, while the add button passes the
 * current child's id and name to HabitFormationActivity.
 */
package com.lanlador.zkzx.center.ui.habitFormation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.ui.habitFormation.habit.HabitFormationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HabitIndexActivity extends BaseActivity<HabitIndexDelegate> {


  /**
   * Starts the screen with a bare intent; it takes no extras and gets the child from shared
   * preferences and events instead.
   */
  public static void newInstance(Context context){
    context.startActivity(new Intent(context,HabitIndexActivity.class));
  }

  private HabitIndexViewModel viewModel;
  @Override
  protected Class<HabitIndexDelegate> getDelegateClass() {
    return HabitIndexDelegate.class;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so child-change events reach the activity
    // only between those two calls.
    EventBus.getDefault().register(this);
    viewModel =  ViewModelProviders.of(this).get(HabitIndexViewModel.class);
    viewModel.getHabitFormationLiveData().observe(this,data->{
      // Null or empty results are ignored, so the previously shown list stays on screen.
      if(data != null && data.size() > 0){
        viewDelegate.setHabitFormationAdapter(data);
        // The listener is set after the adapter exists, because the delegate dereferences it; it
        // is set again on every emission so positions index into the latest list.
        viewDelegate.setOnItemClickListener((adapter, view, position) -> onHabitFinishCommitWeb(data.get(position).assignmentId));
      }
    });
    // The field is set here so the add button has the stored id before a ChildrenChangeEven arrives.
    mStudentUserId = SharedPreferencesUtils.getString("current_student_user_id",null);
    viewModel.getHabitFormationData(mStudentUserId);
  }
  //当前选定的孩子学生用户ID
  private String mStudentUserId;
  //当前选定的孩子StudentId
  private String mStudentId;
  //当前选定的孩子年级id
  private String mGradeId;
  //当前选定的孩子名
  private String mStudentName;
  //当前选定的孩子头像
  private String mHeadPath;
  //当前选定的孩子校id
  private String mSchoolId;
  /**
   * Runs on the main thread; it copies every child field from the event and reloads the list for
   * the new student user id.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChildrenUpdateEven(ChildrenChangeEven even){
    mStudentId= even.studentId;
    mStudentUserId = even.studentUserId;
    mGradeId=even.gradeId;
    mStudentName = even.studentName;
    mSchoolId = even.schoolId;
    mHeadPath = even.headPath;
    Logger.e("HabitIndexActivity","onChildrenUpdateEven mStudentUserId="+mStudentUserId);
    viewModel.getHabitFormationData(mStudentUserId);
  }
  @Override
  protected void bindEvenListener() {
    super.bindEvenListener();
    viewDelegate.addBackListener(v -> {
      finish();
    });
    viewDelegate.setOnClickListener(R.id.security_home_habit_formation,v->{
      HabitFormationActivity.startAction(this,mStudentUserId,mStudentName);
    });
  }

  /**
   *
   * @param planId 习惯计划Id
   *
   * 打开习惯完成提交的网页
   */
  private void onHabitFinishCommitWeb(String planId){
    // The ids sent to the web page come from UserHelper, not from the fields updated by
    // child-change events.
    String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
    String studentId = UserHelper.getInstance().getCurrentStudentId();
    String token = SharedPreferencesUtils.getString("user_token",null);
    BrowserActivity.startAction(this, R.string.security_hibit_cimmit_title,URLS.HABIT_FINISH_COMMIT_WEB+"?assignmentId="+planId+"&studentUserId="+studentUserId+"&studentId="+studentId+"&token="+token);
  }
  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
