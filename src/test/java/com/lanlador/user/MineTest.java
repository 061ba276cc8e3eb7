/*
 * Tests the parent's and teacher's "mine" pages and the screens behind them against the ServerTest
 * server. Before each test, logIn puts a server-issued token and the parent's details into
 * UserHelper so the screens act as logged in without going through LoginActivity. Lists are
 * checked with rows, which lays a RecyclerView out so its bound rows exist as child views. Some
 * tests change data through the screens and then read it back from server tables; the teacher test
 * logs in through the login screen instead.
 */
package com.lanlador.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.lanlador.parents.ServerTest;
import com.lanlador.security.ui.bullying.BullyingPreventionActivity;
import com.lanlador.security.ui.equipment.EquipmentActivity;
import com.lanlador.user.activity.changePassword.ChangePasswordActivity;
import com.lanlador.user.activity.feedback.FeedbackHelpActivity;
import com.lanlador.user.activity.information.MyInformationActivity;
import com.lanlador.user.activity.main.ParentMineFragment;
import com.lanlador.user.activity.main.teacher.TeacherMineFragment;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.receipt.ReceiptRecordActivity;
import com.lanlador.user.activity.setting.ReminderSettingActivity;
import com.lanlador.user.activity.setting.account.AccountNumberActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The "mine" pages and the settings behind them.
 */
public class MineTest extends ServerTest {

    /**
     * The token comes from the server itself, so requests made by the screens are accepted; the
     * other fields are what the pages show or send.
     */
    @Before
    public void logIn() {
        JSONObject parent = server.find("users", "userId", "U1001");
        UserHelper.getInstance().setUserToken(server.issueToken(parent));
        UserHelper.getInstance().setUserId("U1001");
        UserHelper.getInstance().setParentId("P1001");
        UserHelper.getInstance().setUserName("王芳");
        UserHelper.getInstance().setUserAccount("13800000001");
        UserHelper.getInstance().setPassword("123456");
        UserHelper.getInstance().setUserData(parent.toJSONString());
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static int rows(RecyclerView rv) {
        // The exact 1080-pixel width and unspecified height let the list lay out every item, so
        // the child count equals the number of bound rows, for example 2 for two children. It must
        // be called again after data changes.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getChildCount();
    }

    @Test
    public void parentMinePageShowsTheUserAndOpensItsPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ParentMineFragment mine = new ParentMineFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View page = mine.getView();
        assertEquals("王芳", ((TextView) page.findViewById(R.id.tv_mine_user_name)).getText().toString());
        RecyclerView children = page.findViewById(R.id.login_children_rv);
        // The children list fills after a server answer, so this waits for its two rows.
        waitFor(() -> rows(children) == 2);

        page.findViewById(R.id.my_user_data_rlt).performClick();
        next(MyInformationActivity.class);
        page.findViewById(R.id.tv_mine_record_receipt).performClick();
        ReceiptRecordActivity receipts = next(ReceiptRecordActivity.class);
        waitFor(() -> rows(receipts.findViewById(R.id.receipt_record_rv)) == 1);
        page.findViewById(R.id.tv_mine_setting).performClick();
        next(SettingActivity.class);

        // 防欺凌 and 我的设备 open for the child whose head image was tapped.
        children.getChildAt(1).performClick();
        page.findViewById(R.id.my_bullying_prevention_tv).performClick();
        // The extra, keyed by the activity's simple name, carries the id of the child tapped just
        // before, the second one.
        assertEquals("ST02", next(BullyingPreventionActivity.class).getIntent().getStringExtra("BullyingPreventionActivity"));
        page.findViewById(R.id.tv_mine_equipment).performClick();
        EquipmentActivity equipment = next(EquipmentActivity.class);
        // The view id comes from the security module's R, since that screen lives in that module.
        assertEquals("王小红", ((TextView) equipment.findViewById(com.lanlador.security.R.id.equipment_student_name_tv)).getText().toString());
    }

    @Test
    public void settingsChangePasswordFeedbackAndLogout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_reminder_tv).performClick();
        next(ReminderSettingActivity.class);
        settings.findViewById(R.id.setting_account_tv).performClick();
        AccountNumberActivity account = next(AccountNumberActivity.class);
        account.findViewById(R.id.setting_modify_password_tv).performClick();
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        // A wrong old password gives a toast and changes nothing on the server.
        type(change, R.id.change_password_old_et, "000000");
        type(change, R.id.change_password_new_et, "654321");
        type(change, R.id.change_password_new_sure_et, "654321");
        change.findViewById(R.id.change_password_btn).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is retyped; the new and confirmation fields keep what was typed
        // before.
        type(change, R.id.change_password_old_et, "123456");
        change.findViewById(R.id.change_password_btn).performClick();
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", server.find("users", "userId", "U1001").getString("password"));

        settings.findViewById(R.id.setting_complaint_feedback_tv).performClick();
        FeedbackHelpActivity feedback = next(FeedbackHelpActivity.class);
        type(feedback, R.id.user_feedback_help_et, "希望增加作业提醒");
        feedback.findViewById(R.id.user_feedback_help_btn).performClick();
        waitFor(feedback::isFinishing);
        // The feedback is read as the first row of the server's feedback table.
        assertEquals("希望增加作业提醒", server.table("feedbacks").getJSONObject(0).getString("complaintContent"));

        // Logging out clears the user id, token and stored password and opens the login screen.
        settings.findViewById(R.id.setting_exit_logon_btn).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertNull(UserHelper.getInstance().getUserId());
        assertNull(UserHelper.getInstance().getUserToken());
        assertNull(UserHelper.getInstance().getPassword());

        // The new password logs in.
        type(login, R.id.user_login_account_et, "13800000001");
        // The password set earlier in this test must now be accepted.
        type(login, R.id.user_login_password_et, "654321");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals("U1001", UserHelper.getInstance().getUserId());
    }

    @Test
    public void teacherSeesTheTeachersMinePage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A second account whose login leads to the teacher's page.
        type(login, R.id.user_login_account_et, "13800000002");
        type(login, R.id.user_login_password_et, "123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(() -> {
            // Idling the main looper on each check lets posted fragment transactions run before
            // the fragment is looked up.
            ShadowLooper.idleMainLooper();
            return login.getSupportFragmentManager().findFragmentById(android.R.id.content) != null;
        });
        Fragment page = login.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(page instanceof TeacherMineFragment);
        // isShown is true only if the view and all its parents are visible and attached.
        assertTrue(page.getView().findViewById(R.id.im_me_teacher_setting_tv).isShown());
    }

    @Test
    public void receiptsStayListedWhenARefreshFails() {
        ReceiptRecordActivity receipts = Robolectric.buildActivity(ReceiptRecordActivity.class).setup().get();
        RecyclerView list = receipts.findViewById(R.id.receipt_record_rv);
        // Waits until the one row is bound, not just counted, so its title can be read later.
        waitFor(() -> rows(list) == 1 && list.findViewById(R.id.receipt_record_item_title) != null);
        // The server is gone: the pull ends and the row stays.
        server.stop();
        // One synthetic drag shares this down time: press near the top, move down through 200 to
        // 1200 pixels, then release, a pull long enough to start a refresh.
        long now = SystemClock.uptimeMillis();
        View refresh = receipts.findViewById(R.id.receipt_record_srl);
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 1200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 1200, 0));
        // The list moves down while the refresh runs and returns to zero when the failed refresh
        // ends; waiting for both proves a refresh started and finished.
        waitFor(() -> list.getTranslationY() > 0);
        waitFor(() -> list.getTranslationY() == 0);
        assertEquals(1, rows(list));
        assertTrue(((TextView) list.findViewById(R.id.receipt_record_item_title)).getText().toString().contains("端午节放假通知"));
    }

    @Test
    public void feedbackKeepsItsPictureWhenThePickerIsCancelled() throws Exception {
        FeedbackHelpActivity feedback = Robolectric.buildActivity(FeedbackHelpActivity.class).setup().get();
        RecyclerView photos = feedback.findViewById(R.id.user_feedback_help_rv);
        // A real 40 by 40 PNG in the cache directory, so the chosen media points to an existing
        // file that can be uploaded.
        File picture = new File(feedback.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // Lays the grid out so the first tile exists as a child view before it is tapped.
        rows(photos);
        photos.getChildAt(0).performClick();
        // Answers the picker launched by the tap with a selection holding the one picture, as the
        // picker would.
        shadowOf(feedback).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        // Opened again and cancelled: the picture stays and is sent.
        rows(photos);
        // Opens the picker from the second tile and cancels it with no data.
        photos.getChildAt(1).performClick();
        shadowOf(feedback).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Two tiles remain, so the cancelled pick removed nothing.
        assertEquals(2, rows(photos));
        type(feedback, R.id.user_feedback_help_et, "作业照片");
        feedback.findViewById(R.id.user_feedback_help_btn).performClick();
        waitFor(feedback::isFinishing);
        // The sent content is the uploaded file's server path, a comma, then the typed text.
        assertTrue(server.table("feedbacks").getJSONObject(0).getString("complaintContent").matches("files/\\w+\\.png,作业照片"));
    }
}
