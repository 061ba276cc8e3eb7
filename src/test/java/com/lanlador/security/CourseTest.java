/*
 * Robolectric tests of the course timetable screen. The screen is opened by its ARouter route,
 * with the current child already posted as a sticky ChildrenChangeEven. The tests check the five
 * weekday buttons and the schedule each one loads, the attendance strip built from the
 * courseAttendance table, the school calendar that loads a chosen date, and which screen each
 * schedule item opens according to its type letter. Helpers lay out RecyclerViews by hand so their
 * rows can be read, find schedule rows by their shown name, and find calendar cells by their date
 * tag. Tests add or edit server rows before or during a run to steer what the screen shows.
 */
package com.lanlador.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.example.test_webview_demo.webView.WebFragment;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.parents.ServerTest;
import com.lanlador.security.ui.course.CourseNewActivity;
import com.lanlador.security.ui.course.playGroup.PlayGroupActivity;
import com.lanlador.security.ui.todayRecipe.TodayRecipeActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The course timetable: the week's days, attendance anomalies, the school-calendar picker and the
 * pages its items open.
 */
public class CourseTest extends ServerTest {

    @Before
    public void logIn() {
        // Sets the same login state as the other screen tests: a server-issued token for U1001 and
        // the current child ST01 of class C001 in school S001.
        JSONObject parent = server.find("users", "userId", "U1001");
        UserHelper.getInstance().setUserToken(server.issueToken(parent));
        UserHelper.getInstance().setUserId("U1001");
        UserHelper.getInstance().setParentId("P1001");
        SharedPreferencesUtils.setString("current_student_id", "ST01");
        SharedPreferencesUtils.setString("current_student_user_id", "U3001");
        SharedPreferencesUtils.setString("current_school_id", "S001");
        SharedPreferencesUtils.setString("current_class_id", "C001");
        // The main screen posts the chosen child; the course screen loads once it arrives.
        EventBus.getDefault().postSticky(new ChildrenChangeEven("ST01", "U3001", "王小明", "G003", "C001", "S001",
                "", "三年级(1)班", "1"));
    }

    @After
    public void removeChild() {
        // A sticky event stays on the shared default EventBus until it is removed. Removing it
        // here keeps one test's child from reaching the next test's screen.
        EventBus.getDefault().removeStickyEvent(ChildrenChangeEven.class);
    }

    /** The app-centre entry "课程表" opens it by its route. */
    private CourseNewActivity open() {
        // The route string must match the one the screen is registered under, or navigation opens
        // nothing and next has no screen to return.
        ARouter.getInstance().build("/Security/CourseNewActivity").navigation();
        CourseNewActivity course = next(CourseNewActivity.class);
        // Clicking days needs both the schedule list and a first weekday button whose label is
        // non-empty.
        waitFor(() -> course.findViewById(R.id.m_recycler_data) != null && ((RadioButton) course.findViewById(R.id.course_week_one)).getText().length() > 0);
        return course;
    }

    private static List<View> rows(Activity activity, int recyclerId) {
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.measure(0, 0);
        // The 5000-pixel height gives every row of a short list a view holder. Rows past that
        // height have no holder and are skipped, so the list returned can be shorter than the
        // adapter's item count.
        rv.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list without an adapter gives an empty
        // result.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // Returns null for rows that lack the id. item then compares the name with null, which
        // never matches.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The schedule row named so, or null. */
    private static View item(Activity course, String name) {
        for (View row : rows(course, R.id.m_recycler_data)) {
            if (name.equals(text(row, R.id.m_connt))) {
                return row;
            }
        }
        return null;
    }

    private static RadioButton day(Activity course, int index) {
        // Indexes 0 to 4 pick the first to fifth weekday button. Any other index throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.course_week_one, R.id.course_week_two, R.id.course_week_three, R.id.course_week_four,
                R.id.course_week_five};
        return course.findViewById(ids[index]);
    }

    /** The first right item of the title bar ("校历", "更多"; TitleView: title, left row, right row). */
    private static View rightButton(Activity course) {
        ViewGroup title = course.findViewById(R.id.common_status_title_view);
        return ((ViewGroup) title.getChildAt(2)).getChildAt(0);
    }

    /** Opens the school calendar and picks the day (a day is chosen by tapping it twice). */
    private static void pick(AppCompatActivity course, String date) {
        // The first title button opens the calendar. The wait covers both its month list and that
        // list's adapter.
        rightButton(course).performClick();
        waitFor(() -> course.findViewById(R.id.radio_calendar_rv) != null
                && ((RecyclerView) course.findViewById(R.id.radio_calendar_rv)).getAdapter() != null);
        // Exactly five months must be listed, so the calendar's range is part of what every pick
        // checks.
        assertEquals(5, rows(course, R.id.radio_calendar_rv).size());
        cell(course, date).performClick();
        cell(course, date).performClick();
        // Saving closes the calendar and loads the picked day, which the callers then wait for in
        // the schedule.
        course.findViewById(R.id.radio_calendar_save).performClick();
    }

    /** The day's cell in the calendar's months (each cell carries its date as tag). */
    private static View cell(Activity course, String date) {
        for (View month : rows(course, R.id.radio_calendar_rv)) {
            // Dates are tags in yyyy-MM-dd form, such as 2019-03-11. Only months with a laid-out
            // holder are searched, and an absent date fails with an AssertionError that names it.
            if (month.findViewWithTag(date) != null) {
                return month.findViewWithTag(date);
            }
        }
        throw new AssertionError("no day " + date);
    }

    @Test
    public void theWeekDaysSwitchTheListAndTodaysAnomaliesShow() {
        // The school's check of today: left early.
        JSONObject check = new JSONObject();
        // One attendance record for U3001, marked not normal, carries two exceptions separated by
        // a semicolon. The strip must show only the part before the semicolon.
        check.put("studentUserId", "U3001");
        check.put("timelineDetailId", "TL09");
        check.put("timelineTypeCode", "C");
        // The record is dated today, so it belongs to the day the screen opens on.
        check.put("calendarDt", DateTimeUtil.getCurrentData());
        check.put("checkedBeginTime", "16:30");
        check.put("isNormal", "0");
        check.put("timelineCheckExceptionCodeStr", "早退;未交作业");
        // The JSONObject itself goes into the table's list, so later puts and removes on check
        // change the stored row.
        server.table("courseAttendance").add(check);
        CourseNewActivity course = open();

        waitFor(() -> rows(course, R.id.m_recycler_attendance).size() == 1);
        assertEquals("早退", text(rows(course, R.id.m_recycler_attendance).get(0), R.id.course_title_content_tv));
        // The school corrects its check; the strip shows it when a day is chosen.
        check.put("timelineCheckExceptionCodeStr", "未交作业");

        // Each day shows its own timetable ("三\n3/13": weekday, then date).
        Map<String, String> only = new HashMap<>();
        // The weekday character at the start of each label selects the course that only that day
        // has.
        only.put("一", "升旗仪式");
        only.put("二", "科学");
        only.put("三", "音乐");
        only.put("四", "道德与法治");
        only.put("五", "书法");
        // The third and then the second button are clicked. Each must show its own course plus 午餐,
        // which both days share.
        for (int index : new int[]{2, 1}) {
            RadioButton button = day(course, index);
            button.performClick();
            // substring(0, 1) takes the weekday character before the newline, as in "三\n3/13".
            String name = only.get(button.getText().toString().substring(0, 1));
            waitFor(() -> item(course, name) != null);
            assertNotNull(item(course, "午餐"));
        }
        // The row was edited after the first load, so a later load for a chosen day must show the
        // corrected text.
        waitFor(() -> "未交作业".equals(text(rows(course, R.id.m_recycler_attendance).get(0), R.id.course_title_content_tv)));
    }

    @Test
    public void anAnomalyTheSchoolClearsLeavesNoTextBehind() {
        JSONObject check = new JSONObject();
        check.put("studentUserId", "U3001");
        check.put("timelineTypeCode", "C");
        check.put("calendarDt", DateTimeUtil.getCurrentData());
        // Only the exception text is set here; there is no isNormal or timelineDetailId.
        check.put("timelineCheckExceptionCodeStr", "迟到");
        server.table("courseAttendance").add(check);
        CourseNewActivity course = open();
        waitFor(() -> rows(course, R.id.m_recycler_attendance).size() == 1);
        assertEquals("迟到", text(rows(course, R.id.m_recycler_attendance).get(0), R.id.course_title_content_tv));

        // Removing the key clears the exception. After the next load the strip still has its row,
        // but the text must be empty instead of the old 迟到.
        check.remove("timelineCheckExceptionCodeStr");
        day(course, 1).performClick();
        waitFor(() -> "".equals(text(rows(course, R.id.m_recycler_attendance).get(0), R.id.course_title_content_tv)));
    }

    @Test
    public void aDayPickedInTheSchoolCalendarLoadsWithItsAttendance() {
        CourseNewActivity course = open();
        // Saving without a day is refused.
        rightButton(course).performClick();
        waitFor(() -> course.findViewById(R.id.radio_calendar_save) != null);
        course.findViewById(R.id.radio_calendar_save).performClick();
        assertEquals("请选择正确的时间!", ShadowToast.getTextOfLatestToast());
        // popBackStackImmediate closes the calendar fragment, so pick can open it again from the
        // title button.
        course.getSupportFragmentManager().popBackStackImmediate();

        // 2019-03-11 is a Monday, so the first weekday button becomes checked and labelled
        // "一\n3/11".
        pick(course, "2019-03-11");
        waitFor(() -> item(course, "升旗仪式") != null);
        assertTrue(day(course, 0).isChecked());
        assertEquals("一\n3/11", day(course, 0).getText().toString());
        View chinese = item(course, "语文");
        // 语文 at 08:00 has an exception record that day and is shown in red, 0xFFE53935. 起床 is
        // normal and shown in grey, 0xFFB3B3B3. Colours are compared as full ARGB ints.
        assertEquals("08:00", text(chinese, R.id.m_time));
        assertEquals("迟到", text(chinese, R.id.m_str_fuli));
        assertEquals(0xFFE53935, ((TextView) chinese.findViewById(R.id.m_str_fuli)).getCurrentTextColor());
        View rise = item(course, "起床");
        assertEquals("正常", text(rise, R.id.m_str_fuli));
        assertEquals(0xFFB3B3B3, ((TextView) rise.findViewById(R.id.m_str_fuli)).getCurrentTextColor());

    }

    @Test
    public void itemsOpenTheirPagesByType() {
        CourseNewActivity course = open();
        pick(course, "2019-03-11");
        // Once this after-school item is listed, every item the test clicks is on screen.
        waitFor(() -> item(course, "课后游戏：足球") != null);

        // "H": the student's recipes, newest first; pull to refresh; "更多" opens the web page.
        item(course, "午餐").performClick();
        TodayRecipeActivity recipe = next(TodayRecipeActivity.class);
        // Three recipe rows must be listed, and the first row carries the child's name.
        waitFor(() -> rows(recipe, R.id.today_recipe_rv).size() == 3);
        View first = rows(recipe, R.id.today_recipe_rv).get(0);
        assertEquals("清蒸鲈鱼", text(first, R.id.today_recipe_item_title));
        assertEquals("王小明", text(first, R.id.today_recipe_item_name));
        View list = recipe.findViewById(R.id.today_recipe_rv);
        // While refreshing, the pull moves the list down (translationY above 0), and it must
        // return to 0 when the refresh ends.
        pullDown(recipe.findViewById(R.id.today_recipe_srl));
        assertTrue(list.getTranslationY() > 0);
        waitFor(() -> list.getTranslationY() == 0);
        rightButton(recipe).performClick();
        Intent web = next(BrowserActivity.class).getIntent();
        // The web URL carries a token query and ends with the current student's user id and id, as
        // set in logIn.
        assertTrue(web.getStringExtra(BrowserActivity.EXTRA_URL).startsWith(URLS.PARENT_TODAY_RECIPE_WEB + "?token="));
        assertTrue(web.getStringExtra(BrowserActivity.EXTRA_URL).endsWith("&studentUserId=U3001&studentId=ST01"));

        // "J": the play group page of its course class, in the screen's web fragment.
        item(course, "课后游戏：足球").performClick();
        PlayGroupActivity play = next(PlayGroupActivity.class);
        waitFor(() -> play.getSupportFragmentManager().findFragmentById(R.id.play_group_fl) instanceof WebFragment);
        assertTrue(play.getSupportFragmentManager().findFragmentById(R.id.play_group_fl).getArguments()
                .getString("url").startsWith(URLS.PLAY_GROUP_DETAIL_WEB + "CC01?studentUserId=U3001&studentId=ST01"));

        // "A" and "M": the dormitory page of the item's first tag.
        item(course, "午休").performClick();
        assertTrue(next(BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.EXTRA_URL)
                .startsWith(URLS.DORMITORY_MANAGEMENT_WEB + "D301?token="));

        // "K": pickup authorization; ST01's authorization waits to be used, so its detail opens.
        item(course, "放学上车").performClick();
        // The first tap starts only the detail. After the authorization is revoked there, the
        // second tap starts the main screen, and a null getNextStartedActivity shows nothing else
        // was started.
        AuthorizeDetailActivity detail = next(AuthorizeDetailActivity.class);
        // Revoked there, the next tap opens the main screen alone.
        waitFor(() -> detail.findViewById(R.id.authorize_organization_btn).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.authorize_organization_btn).performClick();
        // The right button of the latest dialog confirms the revocation, after which the detail
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_btn).performClick();
        waitFor(detail::isFinishing);
        item(course, "放学上车").performClick();
        next(AuthorizeMainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Drags the list down past the refresh header and lets go. */
    private static void pullDown(View refresh) {
        // All events share one down time. The pointer goes down at y 10, moves to 200 and then
        // 1200 in 50 ms steps, and lifts at 1200, a drag of 1190 pixels in all.
        long now = SystemClock.uptimeMillis();
        float x = 100;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, 1200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, 1200, 0));
    }
}
