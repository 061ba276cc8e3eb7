/*
 * Tests pickup authorization against the ServerTest server: verifying the parent by SMS code,
 * entering the person, saving and sharing the authorization, the record list and its counts,
 * revoking, and the entry through ShuttleImpl. logIn sets the parent's token and ids and the
 * current student, school and class in shared preferences, and empties the list of recorded
 * shares. Helpers open the main and detail screens and wait until their data has loaded, so
 * assertions run on filled views. The expected counts and states assume the server starts with
 * three authorizations for the student, in the order the record tests read them.
 */
package com.lanlador.zkzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.parents.ServerTest;
import com.lanlador.security.impl.ShuttleImpl;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.preview.AuthorizedPreviewActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.record.AuthorizeRecordActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.select.AuthorizeWaySelectActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.verification.AuthorizeVerificationActivity;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pickup authorization: authorize a person, the records, one authorization and its revocation, and
 * the course timetable's way in (ShuttleImpl).
 */
public class AuthorizeTest extends ServerTest {
    /**
     * The logged-in parent's phone, which passes identity verification.
     */
    private static final String PARENT_PHONE = "13800000001";
    /**
     * Another account's phone, used to show that verification refuses a number that is not the
     * parent's.
     */
    private static final String TEACHER_PHONE = "13800000002";

    @Before
    public void logIn() {
        JSONObject parent = server.find("users", "userId", "U1001");
        UserHelper.getInstance().setUserToken(server.issueToken(parent));
        UserHelper.getInstance().setUserId("U1001");
        UserHelper.getInstance().setParentId("P1001");
        SharedPreferencesUtils.setString("current_student_id", "ST01");
        SharedPreferencesUtils.setString("current_student_user_id", "U3001");
        SharedPreferencesUtils.setString("current_school_id", "S001");
        SharedPreferencesUtils.setString("current_class_id", "C001");
        // Emptied so each test sees only the shares it makes.
        Tencent.sharedToQQ().clear();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static void idle() {
        // Runs every task already posted to the main looper, so popups and dialogs opened by a tap
        // have their views in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AuthorizeMainActivity openMain(String studentId) {
        Intent intent = new Intent().putExtra(AuthorizeMainActivity.TAG, studentId);
        AuthorizeMainActivity main = Robolectric.buildActivity(AuthorizeMainActivity.class, intent).setup().get();
        // The child's name appears only after the student data arrives, so returning after it
        // means the screen is loaded.
        waitFor(() -> "王小明".equals(text(main, R.id.authorize_children_name_tv)));
        return main;
    }

    /** Asks for an SMS code and waits for the answer (shown as a toast). */
    private static void requestCode(AuthorizeVerificationActivity activity) {
        // Reset so the wait below ends on the answer to this request.
        ShadowToast.reset();
        activity.findViewById(R.id.authorize_verification_code_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    /** Asks for an SMS code for the phone and sends it back as the verification. */
    private void verify(AuthorizeVerificationActivity activity, String phone) {
        type(activity, R.id.authorize_verification_phone_edit, phone);
        requestCode(activity);
        type(activity, R.id.authorize_verification_code_edit, server.codeFor(phone));
        // The next button must be enabled once phone and code are filled.
        assertTrue(activity.findViewById(R.id.authorize_verification_next).isEnabled());
        // Reset so the caller can wait for the toast or finish caused by the next tap alone.
        ShadowToast.reset();
        activity.findViewById(R.id.authorize_verification_next).performClick();
    }

    private AuthorizeDetailActivity openDetail(String transferId) {
        Intent intent = new Intent().putExtra("AuthorizeDetailActivity", "ST01").putExtra("TRANSFER_ID", transferId);
        AuthorizeDetailActivity detail = Robolectric.buildActivity(AuthorizeDetailActivity.class, intent).setup().get();
        // The status text stays empty until the authorization has loaded.
        waitFor(() -> !text(detail, R.id.authorize_detail_status_tv).isEmpty());
        return detail;
    }

    @Test
    public void authorizeAPersonToPickTheChildUp() {
        AuthorizeMainActivity main = openMain("ST01");
        main.findViewById(R.id.authorize_others_pick_up).performClick();
        AuthorizeVerificationActivity verification = next(AuthorizeVerificationActivity.class);

        verify(verification, TEACHER_PHONE);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The teacher's phone receives a valid code but fails identity, so the screen stays open.
        assertEquals("身份验证失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(verification.isFinishing());

        verify(verification, PARENT_PHONE);
        waitFor(verification::isFinishing);
        AuthorizeWaySelectActivity select = next(AuthorizeWaySelectActivity.class);
        assertEquals("王小明", text(select, R.id.authorize_children_name_tv));
        type(select, R.id.authorize_user_name_et, "张三");
        select.findViewById(R.id.authorize_user_gender_llt).performClick();
        // Lets the gender chooser appear before its female option is tapped.
        idle();
        select.findViewById(R.id.edit_gender_female_tv).performClick();
        idle();
        assertEquals("女", text(select, R.id.authorize_user_gender_tv));
        type(select, R.id.authorize_user_mobile_et, "13900000099");
        type(select, R.id.authorize_user_signal_et, "孩子的姑姑");
        // Transmit is enabled only after name, gender, phone and remark are all filled.
        assertTrue(select.findViewById(R.id.authorize_way_select_transmit).isEnabled());
        select.findViewById(R.id.authorize_way_select_transmit).performClick();

        AuthorizedPreviewActivity preview = next(AuthorizedPreviewActivity.class);
        assertEquals("张三", text(preview, R.id.authorize_user_preview_name));
        // The server held three authorizations before, so the new one is the fourth, at index 3.
        waitFor(() -> server.table("authorizations").size() == 4);
        JSONObject saved = server.table("authorizations").getJSONObject(3);
        assertEquals("waiting", saved.getString("gtStatusCode"));
        assertEquals(PARENT_PHONE, saved.getString("publishedPhonenum"));
        JSONObject person = saved.getJSONObject("studGranttranPeopleVO");
        assertEquals("女", person.getString("gender"));
        assertEquals("13900000099", person.getString("peoplePhonenum"));
        assertEquals("孩子的姑姑", person.getString("peopleRemark"));

        preview.findViewById(R.id.authorize_user_preview_transmit).performClick();
        View qq = ShadowDialog.getLatestDialog().findViewById(R.id.authorize_way_select_qq);
        // The share waits for the transfer id that the save answers.
        waitFor(() -> {
            // Tapping is retried until a share is recorded, because the share needs the transfer
            // id the save returns.
            qq.performClick();
            return !Tencent.sharedToQQ().isEmpty();
        });
        Bundle shared = Tencent.sharedToQQ().get(0);
        assertEquals("授权张三 接送王小明", shared.getString("title"));
        // The shared link is the share page with the saved transfer id as its id parameter.
        assertEquals(URLS.AUTHORIZE_SHARE_WEB + "?id=" + saved.getString("transferId"), shared.getString("targetUrl"));
        ShadowActivity.IntentForResult sdk = shadowOf(preview).getNextStartedActivityForResult();
        // Answering the SDK's activity with RESULT_OK finishes the share and leads to the detail
        // screen.
        shadowOf(preview).receiveResult(sdk.intent, Activity.RESULT_OK, new Intent());

        AuthorizeDetailActivity detail = next(AuthorizeDetailActivity.class);
        waitFor(() -> "张三".equals(text(detail, R.id.authorize_detail_name_tv)));
        assertEquals("女", text(detail, R.id.authorize_detail_gender_tv));
        assertEquals("13900000099", text(detail, R.id.authorize_detail_phone_tv));
        // A waiting authorization shows its pending-pickup status.
        assertEquals("待接送", text(detail, R.id.authorize_detail_status_tv));
    }

    @Test
    public void recordsShowCountsAndListAndOpenADetail() {
        AuthorizeMainActivity main = openMain("ST01");
        main.findViewById(R.id.iv_top_right).performClick();
        AuthorizeRecordActivity records = next(AuthorizeRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.authorize_record_rv);
        // The list starts with the server's four records; the two counters below come from the
        // same answer.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("2", text(records, R.id.record_sick_leave_value));
        assertEquals("1", text(records, R.id.record_casual_value));

        // Refresh and load more reload the list: a change on the server shows, nothing doubles.
        server.find("authorizations", "transferId", "TA002").put("gtStatusCode", "repeal");
        // The listeners are called directly with the refresh layout instead of through a gesture.
        records.onRefresh(records.findViewById(R.id.authorize_record_srl));
        records.onLoadMore(records.findViewById(R.id.authorize_record_srl));
        waitFor(() -> {
            // Both measure specs 0 mean UNSPECIFIED, and the tall layout lets the holder for
            // position 2 exist.
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 3000);
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(2);
            return row != null && "已撤销".equals(((TextView) row.itemView.findViewById(R.id.authorize_record_item_state)).getText().toString());
        });
        // Still four items: refresh and load more replaced the rows instead of appending copies.
        assertEquals(4, rv.getAdapter().getItemCount());

        // The row at position 1 opens that record's detail.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        AuthorizeDetailActivity detail = next(AuthorizeDetailActivity.class);
        waitFor(() -> "王建国".equals(text(detail, R.id.authorize_detail_name_tv)));
    }

    @Test
    @Config(qualifiers = "land")
    public void recordsKeepTheirMonthLabelsAfterLoadingMoreAtTheBottom() {
        AuthorizeMainActivity main = openMain("ST01");
        main.findViewById(R.id.iv_top_right).performClick();
        AuthorizeRecordActivity records = next(AuthorizeRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.authorize_record_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        idle();
        // On a landscape screen, scroll down to the last records and load more there (a change on the server shows).
        rv.scrollBy(0, 10000);
        idle();
        server.find("authorizations", "transferId", "TA003").put("gtStatusCode", "repeal");
        records.onLoadMore(records.findViewById(R.id.authorize_record_srl));
        // Row 3 shows the revoked state once the reload reaches it.
        waitFor(() -> "已撤销".equals(rowText(rv, 3, R.id.authorize_record_item_state)));
        assertEquals("2019-04", rowText(rv, 2, R.id.authorize_record_item_year_time));
        // Row 3 has no visible month label after the reload, while row 2 keeps its own.
        assertEquals("", rowText(rv, 3, R.id.authorize_record_item_year_time));
    }

    /** The text of a shown view in the row at this adapter position, else "". */
    private static String rowText(RecyclerView rv, int position, int id) {
        // Null when the row at that position is not laid out, so the method then returns an empty
        // string.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(position);
        TextView view = row == null ? null : row.itemView.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void revokeAWaitingAuthorization() {
        // TA001 is waiting, so the revoke button is shown.
        AuthorizeDetailActivity detail = openDetail("TA001");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.authorize_organization_btn).getVisibility());
        detail.findViewById(R.id.authorize_organization_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认撤销授权？", ((TextView) dialog.findViewById(R.id.common_dialog_title_tv)).getText().toString());
        // The right button of the common dialog confirms; the screen finishes after the server
        // accepts.
        dialog.findViewById(R.id.common_dialog_right_btn).performClick();
        waitFor(detail::isFinishing);
        assertEquals("撤销成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("repeal", server.find("authorizations", "transferId", "TA001").getString("gtStatusCode"));
    }

    @Test
    public void timetableEntryOpensTheLiveAuthorizationOrTheMainScreen() {
        AppCompatActivity withLive = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A plain activity stands in as the caller; this student has a live authorization, so its
        // detail opens.
        ShuttleImpl.getInstance().judgeShuttle(withLive, "ST01");
        AuthorizeDetailActivity detail = next(AuthorizeDetailActivity.class);
        waitFor(() -> "王建国".equals(text(detail, R.id.authorize_detail_name_tv)));

        AppCompatActivity without = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This student has none, so the main authorization screen opens instead.
        ShuttleImpl.getInstance().judgeShuttle(without, "ST02");
        next(AuthorizeMainActivity.class);
    }

    @Test
    public void wrongCodeAndUsedAuthorizationsAreRefused() {
        // An empty student bean is enough for the screen to start and check a code.
        Intent intent = new Intent().putExtra("AuthorizeVerificationActivity", new AuthorizeStudentBean.DataDao());
        AuthorizeVerificationActivity verification = Robolectric.buildActivity(AuthorizeVerificationActivity.class, intent).setup().get();
        type(verification, R.id.authorize_verification_phone_edit, PARENT_PHONE);
        requestCode(verification);
        // Chooses a code that differs from the server's, as in the SMS login test.
        String wrong = server.codeFor(PARENT_PHONE).equals("000000") ? "111111" : "000000";
        type(verification, R.id.authorize_verification_code_edit, wrong);
        ShadowToast.reset();
        verification.findViewById(R.id.authorize_verification_next).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // A used authorization offers no revocation.
        AuthorizeDetailActivity used = openDetail("TA002");
        assertEquals("已接送", text(used, R.id.authorize_detail_status_tv));
        assertEquals(View.GONE, used.findViewById(R.id.authorize_organization_btn).getVisibility());
    }
}
