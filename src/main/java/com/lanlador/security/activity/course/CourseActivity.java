/*
 * Shows a work-and-rest timetable for a grade and school. The title bar's right icon opens a
 * date-picker fragment, and a button opens an attendance-record web page for the student. onCreate
 * reads the launch extras, wires the view delegate to a CourseViewModel, shows errors as toasts,
 * and feeds the delegate from the schedule LiveData. It then requests the schedule, and the empty
 * view's retry sends the same request again. A date picked in the calendar is only echoed in a
 * toast.
 */
package com.lanlador.security.activity.course;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.dao.course.WorkAndRestBean;
import com.lanlador.user.R;
import com.common.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: CourseActivity
 */

public class CourseActivity extends ActivityPresenter<CourseDelegate> implements RadioCalendarFragment.OnSelectDateListener {

    private static final String TAG = "CourseActivity";

    private String studentId;
    /**
     * The default is overwritten in onCreate by the GRADE_ID extra, which is null if the launcher
     * did not supply it.
     */
    private String gradeId = "1";
    private String schoolId;

    private List<WorkAndRestBean.DataDao> courseList;

    /**
     * The extra keys must match those read in onCreate. The school id is stored under the key
     * "CourseActivity", not under a SCHOOL_ID key.
     */
    public static void startAction(Context context, String studentId, String gradeId, String schoolId) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("STUDENT_ID", studentId);
        intent.putExtra("GRADE_ID", gradeId);
        intent.putExtra("CourseActivity", schoolId);
        ActivityManager.getInstance().forwardActivity(context, intent);
    }

    @Override
    protected Class<CourseDelegate> getDelegateClass() {
        return CourseDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra("STUDENT_ID");
        gradeId = getIntent().getStringExtra("GRADE_ID");
        schoolId = getIntent().getStringExtra("CourseActivity");
        CourseViewModel courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        // The left icon closes the screen. The right icon swaps in the calendar fragment and
        // registers this activity as its date listener.
        viewDelegate.setTitleClick(v -> this.finish(), v -> replaceFragment(RadioCalendarFragment.startAction("选择时间", schoolId, this)));
        viewDelegate.setTitle("作息表");
        courseList = new ArrayList<>();
        courseViewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        // The empty view is shown until data arrives, and tapping it repeats the schedule request
        // with the same grade and school.
        viewDelegate.showEmptyView("没有数据", v -> courseViewModel.getSameDayWorkAndRest(gradeId, schoolId));
        courseViewModel.getCourseLiveData(this).observe(this, WorkAndRestBeans -> {
            // The content view replaces the empty view only for a non-empty list, so an empty
            // result leaves the empty view in place.
            if (WorkAndRestBeans != null && WorkAndRestBeans.size() > 0) {
                viewDelegate.showContentView();
            }
            // The same list instance is cleared and refilled, so the delegate receives only the
            // latest response.
            courseList.clear();
            courseList.addAll(WorkAndRestBeans);
            viewDelegate.setCourseAdapterData(courseList);
        });
        courseViewModel.getSameDayWorkAndRest(gradeId, schoolId);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Replacing android.R.id.content covers the whole screen. Adding the fragment to the back
        // stack lets Back return to the timetable.
        fragmentTransaction.addToBackStack(fragment.toString()).replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(com.lanlador.security.R.id.course_record_btn, v -> {
            // Without a student id the record URL would have an empty studentId parameter, so the
            // request is refused with a toast.
            if (TextUtils.isEmpty(studentId)) {
                ToastUtils.show("数据错误!");
                return;
            }
            // The id and token travel as query parameters, for example
            // "...?studentId=42&token=abc".
            String loadUrl = URLS.COURSE_ATTENDANCE_RECORD_WEB + "?studentId=" + studentId + "&" + "token=" + UserHelper.getInstance().getUserToken();
            BrowserActivity.startAction(this, com.lanlador.security.R.string.course_attendance_record_title, loadUrl);
        });
    }

    @Override
    public void onSelectDate(String date) {
        ToastUtils.show("selectDate=" + date);
    }
}
