/*
 * Shows one student's schedule and attendance for a chosen day, with a strip of weekdays and a
 * calendar fragment for picking other dates. onCreate reads the ids from UserHelper and registers
 * for a sticky ChildrenChangeEven. Each delivered event replaces the ids and runs requestData,
 * which sets up the title, the week strip, the view-model observers and the first requests. Until
 * then viewModel and attendViewModel are null. Schedule entries land in courseList, which is
 * shared with the delegate and sorted by start time. Tapping an entry opens another screen chosen
 * by its type.
 */
package com.lanlador.security.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.security.R;
import com.lanlador.security.dao.CourseWeekBean;
import com.lanlador.security.dao.course.WorkAndRestBean;
import com.lanlador.security.impl.ShuttleImpl;
import com.lanlador.security.ui.course.playGroup.PlayGroupActivity;
import com.lanlador.security.ui.course.record.AttendanceRecordViewModel;
import com.lanlador.security.ui.todayRecipe.TodayRecipeActivity;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/Security/CourseNewActivity")
public class CourseNewActivity extends ActivityPresenter<CourseNewDelegate> implements RadioCalendarFragment.OnSelectDateListener{

    private static final String TAG = "CourseNewActivity";

    private String studentId, gradeId, schoolId, classId, headPath,studentUserId;
    private List<CourseWeekBean> weekList;
    private List<WorkAndRestBean.DataDao> courseList = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private CourseViewModel viewModel;
    private AttendanceRecordViewModel attendViewModel;

    /**
     * schoolId goes under the key "CourseNewActivity". onCreate reads only GRADE_ID and HEAD_PATH
     * from the intent and takes the other ids from UserHelper.
     */
    public static void startAction(Context context,String studentUserId, String studentId, String gradeId, String schoolId, String classId,String headPath) {
        Intent intent = new Intent(context,CourseNewActivity.class);
        intent.putExtra("CourseNewActivity",schoolId);
        intent.putExtra("STUDENT_ID",studentId);
        intent.putExtra("GRADE_ID",gradeId);
        intent.putExtra("HEAD_PATH",headPath);
        intent.putExtra("STUDENT_USER_ID",studentUserId);

        intent.putExtra("CLASS_ID",classId);
        context.startActivity(intent);
    }

    @Override
    protected Class<CourseNewDelegate> getDelegateClass() {
        return CourseNewDelegate.class;
    }

    @Override
    public void onSelectDate(String date) {
        // Clears the current entries before the new request, so earlier results do not stay on
        // screen while the response is pending.
        upDateCourseData();
        date = DateTimeUtil.changeDateFormat(date);
        weekList = getWeekData(date);
        viewDelegate.setTitleWeekData(weekList);
        viewModel.getSameDayWorkAndRest(studentUserId, date);
        // Attendance is always requested for the current date, not the selected one.
        attendViewModel.getAttendanceRecordData(studentUserId, DateTimeUtil.getCurrentData(),null);
    }

    private void upDateCourseData() {
        viewDelegate.setEmptyView();
        courseList.clear();
        viewDelegate.notifyDataSetChanged();
    }

    /**
     * The handler is sticky and runs on the main thread, so an event posted before registration is
     * delivered as soon as onCreate registers. Each event rebuilds the screen for the new child's
     * ids.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven even) {
        studentId = even.studentId;
        gradeId = even.gradeId;
        schoolId = even.schoolId;
        studentUserId = even.studentUserId;
        classId = even.classId;
        headPath = even.headPath;
        requestData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        gradeId = intent.getStringExtra("GRADE_ID");
        headPath = intent.getStringExtra("HEAD_PATH");
        schoolId = UserHelper.getInstance().getCurrentSchoolId();
        classId = UserHelper.getInstance().getCurrentClassId();
        studentId = UserHelper.getInstance().getCurrentStudentId();
        studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
    }

    private void requestData() {

        // The calendar fragment receives this activity as its listener, so a picked date comes
        // back through onSelectDate.
        viewDelegate.setTitleClick(view -> finish(), view-> replaceFragment( RadioCalendarFragment.startAction("选择时间",schoolId,classId,studentId, UserHelper.getInstance().getUserToken(),this)));
        viewDelegate.setTitle("课程作息");
        viewDelegate.setTitleHead(headPath);
        weekList = getWeekData(DateTimeUtil.getCurrentData());

        viewDelegate.setTitleWeekData(weekList);
        viewDelegate.setContentData(courseList);
        viewDelegate.setEmptyView();


        // ViewModelProviders returns the same instance for this activity on every call, so later
        // events reuse the view models already created.
        viewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        viewModel.getCourseLiveData(this).observe(this, list -> {
            courseList.clear();
            courseList.addAll(list);
            // Sorting compares beginDt as strings, which is chronological only for zero-padded
            // times. "08:30" sorts before "13:00", but "9:00" would sort after it.
            Collections.sort(courseList, (dao, t1) -> {
                return dao.beginDt.compareTo(t1.beginDt);
            });
            viewDelegate.notifyDataSetChanged();
        });

        attendViewModel  =  ViewModelProviders.of(this).get(AttendanceRecordViewModel.class);
        attendViewModel.getDataDaoMutableLiveData().observe(this,attendaceDataBean -> {
            if (attendaceDataBean != null && attendaceDataBean.data != null) {
                viewDelegate.setAttendanceData(attendaceDataBean.data);
            }
        });
        // The first load uses today's date, which matches the week strip built above.
        viewModel.getSameDayWorkAndRest(studentUserId, DateTimeUtil.getCurrentData());
        attendViewModel.getAttendanceRecordData(studentUserId, DateTimeUtil.getCurrentData(),null);

        viewDelegate.setOnItemClickListener((adapter, view, position) -> {
            // The tapped position indexes courseList directly, the same list the delegate received
            // through setContentData.
            WorkAndRestBean.DataDao dataDao = courseList.get(position);
            if (dataDao == null || TextUtils.isEmpty(dataDao.type)) {
                return;
            }
            switch (dataDao.type) {
                case "A":
                case "M": {
                    // Types A, M and J read tags.get(0), so these entries need at least one tag.
                    String uri = dataDao.tags.get(0).tagId;
                    String token = UserHelper.getInstance().getUserToken();
                    String userId = UserHelper.getInstance().getCurrentStudentUserId();
                    // This local studentId comes from UserHelper and hides the field.
                    String studentId = UserHelper.getInstance().getCurrentStudentId();
                    BrowserActivity.startAction(this, R.string.dormitory_management_title, URLS.DORMITORY_MANAGEMENT_WEB+uri+"?token="+token+"&studentUserId="+userId+"&studentId="+studentId);
                    break;
                }
                case "H":
                    TodayRecipeActivity.newInstance(this, studentId);
                    break;
                // C：普通课程，无跳转
                case "C":
                    break;
                // J：课后游戏
                case "J":
                    PlayGroupActivity.newInstance(this, studentId, studentUserId, dataDao.tags.get(0).tagId);
                    break;
                case "K":
                    // 上下车
                    ShuttleImpl.getInstance().judgeShuttle(this, studentId);
                    break;
                case "G":
                    break;
            }
        });
    }

    /**
     * Replaces the whole content area with the fragment and adds it to the back stack, so Back
     * returns to the schedule. The four animations are enter, exit, pop-enter and pop-exit, in
     * that order.
     */
    private void replaceFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                com.lanlador.user.R.anim.slide_in_right, com.lanlador.user.R.anim.slide_out_left,
                com.lanlador.user.R.anim.slide_in_left, com.lanlador.user.R.anim.slide_out_right
        );
        transaction.addToBackStack(fragment.toString());
        transaction.replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Maps the five week buttons to positions 0 to 4 in weekList. Keys are the id numbers as
        // strings, so the lookup below converts the clicked id the same way.
        Map<String, Integer> tagMap = new HashMap<>();
        tagMap.put(R.id.course_week_one + "", 0);
        tagMap.put(R.id.course_week_two + "", 1);
        tagMap.put(R.id.course_week_three + "", 2);
        tagMap.put(R.id.course_week_four + "", 3);
        tagMap.put(R.id.course_week_five + "", 4);
        viewDelegate.setWeekClickListener((group, id) -> {
            if (!viewDelegate.isClick()) {
                return;
            }
            int tag = tagMap.get(id + "");
            // The check skips taps before requestData has created viewModel, and taps on a button
            // past the end of a shorter weekList.
            if (viewModel != null && weekList != null && weekList.size() > tag) {
                upDateCourseData();
                viewModel.getSameDayWorkAndRest(studentUserId, weekList.get(tag).time);
                attendViewModel.getAttendanceRecordData(studentUserId, DateTimeUtil.getCurrentData(),null);
            }
        });
    }

    // 指定日期是星期几
    // 返回 Calendar.DAY_OF_WEEK：1 为星期日，7 为星期六；解析失败返回 0
    private int getWeekIndex(String sdate) {
        // 再转换为时间
        int d = 0;
        try {
            // A parse failure leaves d at 0.
            Date date = format.parse(sdate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            d = c.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    private String getWeek(String sdate) {
        // 再转换为时间
        int d = 0;
        try {
            Date date = format.parse(sdate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            d = c.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Index 0 is used only when parsing failed. Indexes 1 to 7 follow Calendar.DAY_OF_WEEK,
        // Sunday through Saturday.
        final String days[] = new String[]{"Error", "日", "一", "二", "三", "四", "五", "六"};
        return days[d];
    }

    // 将短时间格式字符串转换为时间 yyyy-MM-dd
    public Date strToDateLong(String strDate) {
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match.
        ParsePosition pos = new ParsePosition(0);
        return format.parse(strDate, pos);
    }

    /**
     * Moves the date by i days through Calendar and formats it back as yyyy-MM-dd. For example, a
     * Wednesday with i = -2 gives that week's Monday.
     */
    public String getCurrentWeekData(String date, int i) {
        Date time;
        Calendar cal = Calendar.getInstance(); //得到日历
        cal.setTime(strToDateLong(date)); //把Date变换时间

        cal.add(Calendar.DATE, i); //把日期往前或后增加i天.整数往后推,负数往前移动
        time = cal.getTime(); //日期推移i天后的结果
        // 输出时间
        return format.format(time);
    }

    /**
     * Builds Monday through Friday of the week containing date. For a Wednesday (index 4), the
     * first loop adds offsets -2 and -1, and the second adds 0, 1 and 2. A Sunday (index 1) gives
     * the seven days Sunday through Saturday. A Saturday (index 7) gives Monday through Friday
     * with no entry selected.
     */
    List<CourseWeekBean> getWeekData(String date) {
        int weekIndex = getWeekIndex(date);
        List<CourseWeekBean> list = new ArrayList<>();
        for (int i = 2; i < weekIndex; i++) {
            CourseWeekBean bean = new CourseWeekBean();
            String currentDay = getCurrentWeekData(date, -(weekIndex - i));
            bean.time = currentDay;
            bean.week = getWeek(currentDay);
            bean.date = getDate(currentDay);
            // Matching is by string, which works because getCurrentWeekData always formats
            // zero-padded yyyy-MM-dd.
            if (date.equals(currentDay)) {
                bean.isSelect = true;
            } else {
                bean.isSelect = false;
            }
            list.add(bean);
        }
        for (int i = 6; i > weekIndex - 1; i--) {
            CourseWeekBean bean = new CourseWeekBean();
            String currentDay = getCurrentWeekData(date, 6 - i);
            bean.time = currentDay;
            bean.week = getWeek(currentDay);
            bean.date = getDate(currentDay);
            if (date.equals(currentDay)) {
                bean.isSelect = true;
            } else {
                bean.isSelect = false;
            }
            list.add(bean);
        }
        return list;
    }

    private String getDate(String currentDate) {
        String[] split = currentDate.split("-");
        // Drops leading zeros from the month and keeps the day as is, so a month of 03 and a day
        // of 09 become "3/09".
        String date = split[1].replaceAll("^(0+)", "")+"/"+split[2];
        return date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
