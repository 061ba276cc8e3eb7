/*
 * Drives the leave screens end to end under Robolectric, against the server object inherited from
 * ServerTest, after logging in as one parent with one current child. Shared helpers read texts,
 * title-bar icons and RecyclerView rows, choose calendar days, and feed a picture back the way the
 * photo picker would. Tests chain screens by clicking and picking up the started screen with next,
 * and hand results back with returnTo. Assertions check both what the screens show and the rows
 * the server holds in its leaves and leaveReports tables.
 */
package com.lanlador.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.parents.ServerTest;
import com.lanlador.security.ui.leave.LeaveActivity;
import com.lanlador.security.ui.leave.details.LeaveDetailActivity;
import com.lanlador.security.ui.leave.elimination.LeaveEliminationActivity;
import com.lanlador.security.ui.leave.preview.LeavePreviewActivity;
import com.lanlador.security.ui.leave.preview.LeavePreviewViewModel;
import com.lanlador.security.ui.leave.record.LeaveRecordActivity;
import com.lanlador.security.widget.IndicatorSeekBar;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Leave: apply (form, calendar, photo, preview, submit), the records, a leave's detail by state,
 * report back, and the instructions page.
 */
public class LeaveTest extends ServerTest {
    /**
     * Issued fresh for user U1001 before each test; the instructions test rebuilds the expected
     * browser URL from it.
     */
    private String token;

    @Before
    public void logIn() {
        // The token and ids are set before any screen is built, so every activity created in a
        // test sees the logged-in parent and the current child ST01 (user U3001, school S001,
        // class C001).
        token = server.issueToken(server.find("users", "userId", "U1001"));
        UserHelper.getInstance().setUserToken(token);
        UserHelper.getInstance().setUserId("U1001");
        UserHelper.getInstance().setParentId("P1001");
        // The instructions URL the tests expect carries studentUserId=U3001 and studentId=ST01,
        // which matches these stored values.
        SharedPreferencesUtils.setString("current_student_id", "ST01");
        SharedPreferencesUtils.setString("current_student_user_id", "U3001");
        SharedPreferencesUtils.setString("current_school_id", "S001");
        SharedPreferencesUtils.setString("current_class_id", "C001");
    }

    /**
     * Throws if the id is missing or not a TextView, which turns a wrong layout into a test
     * failure.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title bar's icons (TitleView: title, left row, right row): side 1 left, 2 right. */
    private static View titleIcon(Activity activity, int side, int index) {
        // Child 0 of the title view is the title text (see title), so side 1 and 2 pick the left
        // and right icon rows; index counts icons within that row.
        ViewGroup title = activity.findViewById(R.id.common_status_title_view);
        return ((ViewGroup) title.getChildAt(side)).getChildAt(index);
    }

    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // A fresh RecyclerView has no view holders until it is measured and laid out. Without
        // these two calls findViewHolderForAdapterPosition returns null and itemView throws. A row
        // lying beyond the 4000 px height stays unbound and fails the same way.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity, int recyclerId) {
        // Counts adapter items rather than bound views, so no layout pass is needed. In a photo
        // grid the add tile counts too: an empty grid gives 1 and one picture gives 2.
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // The result code and data are only final once the finished screen is finishing.
        // receiveResult matches the intent against those the caller started, so the finished
        // screen's own launching intent is passed.
        waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** This month as "yyyy-MM": the calendar's first month. */
    private static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());

    /** Chooses the 11th to the 12th of this month, ending at 12:00, in the calendar the day rows open. */
    private static void chooseDays(Activity activity, int dayRowId) {
        // The calendar opens inside the same activity, so its presence is detected by calendar_rv
        // appearing and its dismissal by calendar_rv disappearing.
        activity.findViewById(dayRowId).performClick();
        waitFor(() -> activity.findViewById(R.id.calendar_rv) != null);
        // Row 0 is the current month, whose day cells are tagged "yyyy-MM-dd". The first click
        // sets the start and the second sets the end. Every month has an 11th and a 12th, so this
        // works on any run date.
        View month = row(activity, R.id.calendar_rv, 0);
        month.findViewWithTag(MONTH + "-11").performClick();
        month.findViewWithTag(MONTH + "-12").performClick();
        ((IndicatorSeekBar) activity.findViewById(R.id.calendar_end_time)).setDefaultTime("12:00");
        activity.findViewById(R.id.calendar_sure_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.calendar_rv) == null);
    }

    /** Adds a picture through the photo grid's "add" tile, as the picker hands it back. */
    private static void addPhoto(Activity activity, int gridId) throws Exception {
        // While the grid is empty, position 0 is the add tile, and tapping it must start the
        // picture selector.
        row(activity, gridId, 0).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A real 40x40 PNG is written so that the upload step has an actual file to send.
        File picture = new File(activity.getCacheDir(), "note.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // The path and the compressed path point to the same file, and compressed is set to true,
        // so whichever path the screen reads gives the same picture.
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        media.setCompressed(true);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // The picker result is delivered under PictureConfig.EXTRA_RESULT_SELECTION, and the grid
        // then holds the picture plus the add tile.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        assertEquals(2, rows(activity, gridId));
    }

    private LeaveActivity openLeave() {
        // The "LeaveActivity" extra carries the student id. The screen is ready once both
        // leave-type tabs exist and the child's name has arrived from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveActivity.class).putExtra("LeaveActivity", "ST01");
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, intent).setup().get();
        TabLayout tabs = leave.findViewById(R.id.leave_tabLayout);
        waitFor(() -> tabs.getTabCount() == 2 && "王小明".equals(text(leave, R.id.leave_student_name_tv)));
        return leave;
    }

    private LeaveRecordActivity openRecords() {
        // The records screen takes both the student id and the student's user id. It is ready once
        // its list shows the five rows the fixture data yields.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveRecordActivity.class)
                .putExtra("LeaveRecordActivity", "ST01").putExtra("STUDENT_USER_ID", "U3001");
        LeaveRecordActivity records = Robolectric.buildActivity(LeaveRecordActivity.class, intent).setup().get();
        waitFor(() -> rows(records, R.id.leave_record_rv) == 5);
        return records;
    }

    private LeaveDetailActivity openDetail(String leaveId) {
        // The detail is loaded once its title text is no longer empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveDetailActivity.class)
                .putExtra(LeaveDetailActivity.TAG, leaveId);
        LeaveDetailActivity detail = Robolectric.buildActivity(LeaveDetailActivity.class, intent).setup().get();
        waitFor(() -> !text(detail, R.id.leave_detail_title_tv).isEmpty());
        return detail;
    }

    private static String title(Activity activity) {
        ViewGroup title = activity.findViewById(R.id.common_status_title_view);
        return ((TextView) title.getChildAt(0)).getText().toString();
    }

    @Test
    public void appliedLeaveIsStoredAndTheRecordsOpenWithIt() throws Exception {
        // Class and head-teacher lines come from the server data for ST01.
        LeaveActivity leave = openLeave();
        assertEquals("三年级(1)班", text(leave, R.id.leave_student_class_tv));
        assertEquals("班主任：李老师", text(leave, R.id.leave_student_headmaster_tv));
        ((TabLayout) leave.findViewById(R.id.leave_tabLayout)).getTabAt(1).select();
        // Tab 1 is the leave type stored as studentLeaveTypeCode "2".
        chooseDays(leave, R.id.leave_start_day_llt);
        assertEquals(MONTH.substring(5) + "-11", text(leave, R.id.leave_start_day_tv));
        assertEquals(MONTH.substring(5) + "-12", text(leave, R.id.leave_end_day_tv));
        // 08:00 on the 11th to 12:00 on the 12th is 28 hours, shown as one day and four hours.
        assertEquals("1天4小时", text(leave, R.id.leave_date_number_tv));
        // Next stays disabled until the reason text is filled in.
        assertFalse(leave.findViewById(R.id.leave_btn_next).isEnabled());
        ((TextView) leave.findViewById(R.id.leave_content_et)).setText("奶奶生日，回老家。");
        assertTrue(leave.findViewById(R.id.leave_btn_next).isEnabled());
        addPhoto(leave, R.id.leave_rv);

        leave.findViewById(R.id.leave_btn_next).performClick();
        LeavePreviewActivity preview = next(LeavePreviewActivity.class);
        assertEquals("事假申请\t1天4小时", text(preview, R.id.leave_preview_title_tv));
        assertEquals(MONTH.substring(5) + "-11 08:00 —— " + MONTH.substring(5) + "-12 12:00", text(preview, R.id.leave_preview_date_tv));
        // Saving opens the records list. The preview's result is then handed back to the form,
        // which finishes on it.
        preview.findViewById(R.id.leave_preview_btn_save).performClick();
        LeaveRecordActivity records = next(LeaveRecordActivity.class);
        returnTo(leave, preview);
        assertTrue(leave.isFinishing());

        JSONObject stored = server.find("leaves", "content", "奶奶生日，回老家。");
        assertEquals("2", stored.getString("studentLeaveTypeCode"));
        // The stored times carry seconds, unlike the "MM-dd HH:mm" shown on screen.
        assertEquals(MONTH + "-11 08:00:00", stored.getString("effectiveDt"));
        assertEquals(MONTH + "-12 12:00:00", stored.getString("expiryDt"));
        // The uploaded picture is stored under a 32-hex-digit name with the .png extension kept.
        assertTrue(stored.getString("imagePath").matches("files/[0-9a-f]{32}\\.png"));
        // The new leave adds a sixth row, and the casual count goes from 1 to 2.
        waitFor(() -> rows(records, R.id.leave_record_rv) == 6);
        assertEquals("2", text(records, R.id.record_casual_value));
    }

    @Test
    public void tapsWithoutAChildAndACancelledPickerLeaveTheFormWorking() throws Exception {
        // Built without the student extra: the day row and right icon 1 must start nothing.
        LeaveActivity empty = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        empty.findViewById(R.id.leave_start_day_llt).performClick();
        titleIcon(empty, 2, 1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        LeaveActivity leave = openLeave();
        row(leave, R.id.leave_rv, 0).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A cancelled pick with null data leaves only the add tile, and adding a picture still
        // works afterwards.
        shadowOf(leave).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(1, rows(leave, R.id.leave_rv));
        addPhoto(leave, R.id.leave_rv);
    }

    @Test
    public void reopenedCalendarKeepsTheChosenTimes() {
        LeaveActivity leave = openLeave();
        chooseDays(leave, R.id.leave_start_day_llt);
        // Reopening the calendar from the end-day row and confirming without changes must keep the
        // 12:00 end, so the length stays one day four hours.
        leave.findViewById(R.id.leave_end_day_llt).performClick();
        waitFor(() -> leave.findViewById(R.id.calendar_sure_btn) != null);
        leave.findViewById(R.id.calendar_sure_btn).performClick();
        assertEquals("1天4小时", text(leave, R.id.leave_date_number_tv));
    }

    @Test
    public void calendarTurnedWithTheScreenStillHandsBackTheDays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveActivity.class).putExtra("LeaveActivity", "ST01");
        ActivityController<LeaveActivity> controller = Robolectric.buildActivity(LeaveActivity.class, intent).setup();
        waitFor(() -> "王小明".equals(text(controller.get(), R.id.leave_student_name_tv)));
        controller.get().findViewById(R.id.leave_start_day_llt).performClick();
        waitFor(() -> controller.get().findViewById(R.id.calendar_rv) != null);
        // The screen is recreated while the calendar is open. The new activity shows the calendar
        // again, and the days chosen there must reach its own start-day field.
        controller.recreate();
        LeaveActivity leave = controller.get();
        waitFor(() -> leave.findViewById(R.id.calendar_rv) != null);
        View month = row(leave, R.id.calendar_rv, 0);
        month.findViewWithTag(MONTH + "-11").performClick();
        month.findViewWithTag(MONTH + "-12").performClick();
        leave.findViewById(R.id.calendar_sure_btn).performClick();
        waitFor(() -> leave.findViewById(R.id.calendar_rv) == null);
        assertEquals(MONTH.substring(5) + "-11", text(leave, R.id.leave_start_day_tv));
    }

    @Test
    public void previewRecreatedWhileSendingSendsTheLeaveOnce() throws Exception {
        LeaveActivity leave = openLeave();
        chooseDays(leave, R.id.leave_start_day_llt);
        ((TextView) leave.findViewById(R.id.leave_content_et)).setText("看牙医。");
        addPhoto(leave, R.id.leave_rv);
        leave.findViewById(R.id.leave_btn_next).performClick();
        // The preview is built from the started intent through a controller so that it can be
        // recreated mid-send.
        ActivityController<LeavePreviewActivity> preview = Robolectric.buildActivity(LeavePreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        preview.get().findViewById(R.id.leave_preview_btn_save).performClick();
        // The photo is uploaded and the leave is on its way when the screen turns.
        LeavePreviewViewModel model = new ViewModelProvider(preview.get()).get(LeavePreviewViewModel.class);
        waitFor(() -> model.getLeavePhotosViewModel().getValue() != null);
        preview.recreate();
        waitFor(() -> server.find("leaves", "content", "看牙医。") != null);
        // Gives a second send time to reach the server before rows are counted, so exactly one
        // stored leave proves the request was not repeated.
        Thread.sleep(300);
        assertEquals(1, server.table("leaves").stream()
                .filter(row -> "看牙医。".equals(((JSONObject) row).getString("content"))).count());
    }

    @Test
    public void recordsListTheChildsLeavesWithCountsRefreshAndStartANewOne() {
        LeaveRecordActivity records = openRecords();
        // The fixture holds two sick and one casual leave for this semester.
        assertEquals("2", text(records, R.id.record_sick_leave_value));
        assertEquals("1", text(records, R.id.record_casual_value));
        assertEquals("2019年上学期累计请假", text(records, R.id.leave_record_year_leave_tv));
        // Position 1 is the first leave listed.
        View first = row(records, R.id.leave_record_rv, 1);
        assertEquals("06-10 13:00:00——06-10 17:00:00",
                ((TextView) first.findViewById(R.id.leave_record_item_date_tv)).getText().toString());
        assertEquals("审核中", ((TextView) first.findViewById(R.id.leave_record_item_state)).getText().toString());
        // A rejected leave shows the teacher's reply.
        View rejected = row(records, R.id.leave_record_rv, 3);
        assertEquals("期中考试期间不能请事假。", ((TextView) rejected.findViewById(R.id.leave_record_item_reply_tv)).getText().toString());

        // LV003's status changes to "4", and after the refresh the casual count reads 2.
        server.find("leaves", "leaveId", "LV003").put("studentLeaveStatusCode", "4");
        // a leave whose end is not known yet
        server.find("leaves", "leaveId", "LV001").put("expiryDt", "");
        records.onRefresh((SmartRefreshLayout) records.findViewById(R.id.refreshLayout));
        waitFor(() -> "2".equals(text(records, R.id.record_casual_value)));
        assertEquals(5, rows(records, R.id.leave_record_rv));
        assertEquals("06-10 13:00:00——", ((TextView) row(records, R.id.leave_record_rv, 1)
                .findViewById(R.id.leave_record_item_date_tv)).getText().toString());
        // Loading more adds no rows, so the five rows make the whole list.
        records.onLoadMore((SmartRefreshLayout) records.findViewById(R.id.refreshLayout));
        assertEquals(5, rows(records, R.id.leave_record_rv));

        row(records, R.id.leave_record_rv, 2).performClick();
        assertEquals("LV002", next(LeaveDetailActivity.class).getIntent().getStringExtra(LeaveDetailActivity.TAG));
        // Right icon 1 closes the records and opens a new form for the same student.
        titleIcon(records, 2, 1).performClick();
        assertTrue(records.isFinishing());
        assertEquals("ST01", next(LeaveActivity.class).getIntent().getStringExtra("LeaveActivity"));
    }

    @Test
    public void detailShowsTheStateAndOffersWhatComesNext() {
        // LV001 (under review) and LV004 (reported back) offer no action button.
        LeaveDetailActivity waiting = openDetail("LV001");
        assertEquals("请假审核中", title(waiting));
        assertEquals(View.GONE, waiting.findViewById(R.id.leave_detail_btn_save).getVisibility());

        LeaveDetailActivity reported = openDetail("LV004");
        assertEquals("已销假", title(reported));
        assertEquals(View.GONE, reported.findViewById(R.id.leave_detail_btn_save).getVisibility());

        // A rejected leave offers to apply again, which opens a new form for ST01.
        LeaveDetailActivity rejected = openDetail("LV003");
        assertEquals("请假已驳回", title(rejected));
        assertEquals("事假申请\t3天", text(rejected, R.id.leave_detail_title_tv));
        assertEquals("已驳回", text(rejected, R.id.leave_detail_state_tv));
        assertEquals("再次申请", text(rejected, R.id.leave_detail_btn_save));
        rejected.findViewById(R.id.leave_detail_btn_save).performClick();
        assertEquals("ST01", next(LeaveActivity.class).getIntent().getStringExtra("LeaveActivity"));

        // An approved leave offers report back, which closes the detail and opens the report
        // screen showing the leave's full start and end.
        LeaveDetailActivity passed = openDetail("LV002");
        assertEquals("请假已通过", title(passed));
        assertEquals("销假", text(passed, R.id.leave_detail_btn_save));
        passed.findViewById(R.id.leave_detail_btn_save).performClick();
        assertTrue(passed.isFinishing());
        LeaveEliminationActivity back = next(LeaveEliminationActivity.class);
        assertEquals("2019-05-20 08:00:00 —— 2019-05-21 17:00:00", text(back, R.id.leave_elimination_date_tv));
    }

    @Test
    public void reportBackIsStoredAgainstTheLeave() throws Exception {
        openDetail("LV002").findViewById(R.id.leave_detail_btn_save).performClick();
        LeaveEliminationActivity back = next(LeaveEliminationActivity.class);
        // On this screen the day row sets the return time. The stored expiryDt is the chosen 12th
        // at 12:00.
        chooseDays(back, R.id.leave_em_start_llt);
        ((TextView) back.findViewById(R.id.leave_elimination_content_et)).setText("已康复返校。");
        addPhoto(back, R.id.leave_elimination_rv);
        back.findViewById(R.id.leave_elimination_save_next).performClick();
        waitFor(back::isFinishing);
        // A finished report returns RESULT_OK, and reopening LV002 shows it as reported back.
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());

        JSONObject report = server.find("leaveReports", "originalLeaveId", "LV002");
        assertEquals("已康复返校。", report.getString("content"));
        assertEquals(MONTH + "-12 12:00:00", report.getString("expiryDt"));
        assertNotNull(report.getString("imagePath"));
        assertEquals("已销假", title(openDetail("LV002")));
    }

    @Test
    public void cancelledPickerKeepsTheReportsAddTile() {
        openDetail("LV002").findViewById(R.id.leave_detail_btn_save).performClick();
        LeaveEliminationActivity back = next(LeaveEliminationActivity.class);
        // Same as in the form: a cancelled pick keeps the lone add tile.
        row(back, R.id.leave_elimination_rv, 0).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(back).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(1, rows(back, R.id.leave_elimination_rv));
    }

    @Test
    public void emptyReportIsNotSentAndPreviewWithoutDataIsRefused() {
        openDetail("LV002").findViewById(R.id.leave_detail_btn_save).performClick();
        LeaveEliminationActivity back = next(LeaveEliminationActivity.class);
        View save = back.findViewById(R.id.leave_elimination_save_next);
        // With no text or picture, save is disabled and a click neither finishes the screen nor
        // stores a report.
        assertFalse(save.isEnabled());
        save.performClick();
        assertFalse(back.isFinishing());
        assertNull(server.find("leaveReports", "originalLeaveId", "LV002"));

        // A preview started without form data refuses to save and shows a toast instead.
        LeavePreviewActivity preview = Robolectric.buildActivity(LeavePreviewActivity.class).setup().get();
        preview.findViewById(R.id.leave_preview_btn_save).performClick();
        assertEquals("数据不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instructionsOpenWithTheStudentAndToken() {
        // Every leave screen's first right icon must open the browser on the same instructions
        // URL, built from the current child's ids and the login token.
        String url = URLS.LEAVE_STUDENT_EXPLAIN_WEB + "?studentUserId=U3001&studentId=ST01&token=" + token;
        titleIcon(openLeave(), 2, 0).performClick();
        assertEquals(url, next(BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.EXTRA_URL));
        titleIcon(openRecords(), 2, 0).performClick();
        assertEquals(url, next(BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.EXTRA_URL));
        titleIcon(openDetail("LV001"), 2, 0).performClick();
        BrowserActivity browser = next(BrowserActivity.class);
        assertEquals(url, browser.getIntent().getStringExtra(BrowserActivity.EXTRA_URL));
        assertEquals("请假说明", browser.getTitleText());
        // The preview has its own top-right icon rather than the shared title view's icon rows.
        Robolectric.buildActivity(LeavePreviewActivity.class).setup().get().findViewById(R.id.iv_top_right).performClick();
        assertEquals(url, next(BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.EXTRA_URL));
    }
}
