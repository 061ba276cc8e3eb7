/*
 * Robolectric tests that drive the real account screens (password login, automatic login at start,
 * SMS-code login, registration, password recovery and server switching) against the test server
 * set up by ServerTest. Each test types into views with type, taps buttons and waits on a
 * condition, usually the screen finishing or a toast appearing. It then checks what UserHelper
 * holds, which activity was started next, or the records read back with server.find. The expected
 * ids and passwords are the ones the server answers for PHONE, so the tests depend on that data
 * and on the toasts shown by the screens.
 */
package com.lanlador.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.db.BaseDatabase;
import com.lanlador.parents.ServerTest;
import com.lanlador.parents.activity.WelcomeActivity;
import com.lanlador.user.activity.user.BindingSetActivity;
import com.lanlador.user.activity.user.IdBindActivity;
import com.lanlador.user.activity.user.PasswordSetActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.passwordfind.FindPasswordActivity;
import com.lanlador.user.activity.user.register.RegisterActivity;
import com.lanlador.user.activity.user.verifyLogin.VerifyLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTest {
    /**
     * The account used by most tests here; the assertions expect it to log in as user U1001 with
     * parent P1001 and password "123456".
     */
    private static final String PHONE = "13800000001";

    /**
     * Casts whatever view has this id to TextView, so it works for EditText fields; an id absent
     * from the layout gives a null view and a NullPointerException.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Each call builds a fresh LoginActivity through setup(), so earlier attempts leave no typed
     * text behind; the caller decides success or failure from isFinishing on the returned
     * activity.
     */
    private LoginActivity login(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.user_login_account_et, PHONE);
        type(activity, R.id.user_login_password_et, password);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // Cleared before the tap so a toast from an earlier attempt in the same test cannot end
        // the wait below at once; aRefusedPassword… and foundPasswordReplacesTheOldOne both log in
        // twice.
        ShadowToast.reset();
        activity.findViewById(R.id.user_login_btn).performClick();
        // Both outcomes end the wait: success finishes the screen, refusal shows a toast, so one
        // helper serves both cases.
        waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void passwordLoginStoresTheUserAndMovesOn() {
        // getNextStartedActivity is read from the application's shadow because the started intent
        // is recorded there, not on LoginActivity's own shadow.
        assertTrue(login("123456").isFinishing());
        assertEquals("com.lanlador.parents.activity.main.ParentsActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("U1001", UserHelper.getInstance().getUserId());
        assertEquals("P1001", UserHelper.getInstance().getParentId());
        assertNotNull(UserHelper.getInstance().getUserToken());
        assertNotNull(BaseDatabase.getInstance());
        // The equipment id reaches the server after login has finished, so this waits for it
        // instead of asserting straight away.
        waitFor(() -> server.find("users", "userId", "U1001").getString("equipmentId") != null);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // A refused password keeps the screen open, shows the server's text as a toast and stores
        // no token.
        assertFalse(login("654321").isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserHelper.getInstance().getUserToken());
    }

    @Test
    public void storedAccountLogsInAtStart() {
        // Stored credentials must be in place before WelcomeActivity is built, because the login
        // starts during setup().
        UserHelper.getInstance().setUserAccount(PHONE);
        UserHelper.getInstance().setPassword("123456");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(welcome::isFinishing);
        assertEquals("com.lanlador.parents.activity.main.ParentsActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("U1001", UserHelper.getInstance().getUserId());
    }

    @Test
    public void refusedStoredAccountLandsOnLogin() {
        UserHelper.getInstance().setUserAccount(PHONE);
        // A password the server refuses makes the start screen fall back to LoginActivity instead
        // of the main screen.
        UserHelper.getInstance().setPassword("000000");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(next(LoginActivity.class));
    }

    @Test
    public void smsCodeLogin() {
        VerifyLoginActivity activity = Robolectric.buildActivity(VerifyLoginActivity.class).setup().get();
        type(activity, R.id.verify_login_phone_et, PHONE);
        activity.findViewById(R.id.verify_login_code_btn).performClick();
        waitFor(() -> "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After a code is sent the button shows a countdown such as "59s"; the pattern accepts any
        // number of digits followed by "s".
        assertTrue(((TextView) activity.findViewById(R.id.verify_login_code_btn)).getText().toString().matches("\\d+s"));

        // Picks a code that surely differs from the real one: if the server's code is "000000" the
        // test types "111111", otherwise "000000".
        type(activity, R.id.verify_login_code_et, "000000".equals(server.codeFor(PHONE)) ? "111111" : "000000");
        activity.findViewById(R.id.verify_login_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.verify_login_code_et, server.codeFor(PHONE));
        activity.findViewById(R.id.verify_login_btn).performClick();
        waitFor(activity::isFinishing);
        // This screen returns RESULT_OK to its caller instead of starting the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("U1001", UserHelper.getInstance().getUserId());
    }

    @Test
    public void aRefusedPasswordThenTheRightOneOpensTheMainScreenOnce() {
        LoginActivity activity = login("654321");
        // Without this reset the refusal toast from the first attempt would make the count check
        // below fail.
        ShadowToast.reset();
        type(activity, R.id.user_login_password_et, "123456");
        activity.findViewById(R.id.user_login_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("com.lanlador.parents.activity.main.ParentsActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so a second call returning null
        // proves the main screen was started only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Walks the registration screens for the phone and taps 完成 on the last one. */
    private void register(String phone) {
        // Requests a code, then waits until the server has one for this phone before typing it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_et, phone);
        register.findViewById(R.id.register_code_btn).performClick();
        waitFor(() -> server.codeFor(phone) != null);
        type(register, R.id.register_code_et, server.codeFor(phone));
        register.findViewById(R.id.register_next_btn).performClick();

        PasswordSetActivity passwords = next(PasswordSetActivity.class);
        type(passwords, R.id.et_password, "abc123");
        // The confirmation differs from the password by one character, so the mismatch toast
        // appears and the flow stays on this screen.
        type(passwords, R.id.et_password_sure, "abc124");
        passwords.findViewById(R.id.btn_complete).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(passwords, R.id.et_password_sure, "abc123");
        passwords.findViewById(R.id.btn_complete).performClick();

        BindingSetActivity binding = next(BindingSetActivity.class);
        binding.findViewById(R.id.user_binding_set_select_area_tv).performClick();
        // The area list is shown in a popup window, found through the application shadow's latest
        // popup.
        ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mListView);
        // Taps the row at position 1, the second area; registerCreates… later reads the chosen
        // area back from the server.
        areas.performItemClick(null, 1, 1);
        binding.findViewById(R.id.btn_next).performClick();
        IdBindActivity idBind = next(IdBindActivity.class);
        // The student number is what links the new parent account to a student record on the
        // server.
        type(idBind, R.id.user_id_bind_student_no_et, "20190302");
        // Reset so the wait below ends only on the toast the final tap produces.
        ShadowToast.reset();
        idBind.findViewById(R.id.user_id_bind_complete_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void registerCreatesTheAccountOnceAndLinksTheChild() {
        register("13900000009");
        // Kept and used after the duplicate attempt to log in with the new account.
        LoginActivity login = next(LoginActivity.class);
        // The second walk repeats every screen; the refusal arrives as the toast awaited at the
        // end of register.
        register("13900000009");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        JSONObject user = server.find("users", "phone", "13900000009");
        assertEquals("越秀区", user.getString("area"));
        // The parent id stored with the new user must equal the one now on the student record,
        // showing the child was linked.
        assertEquals(user.getJSONObject("extValues").getJSONObject("parent").getString("parentId"),
                server.find("students", "studentNo", "20190302").getString("parentId"));
        type(login, R.id.user_login_account_et, "13900000009");
        type(login, R.id.user_login_password_et, "abc123");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(user.getString("userId"), UserHelper.getInstance().getUserId());
    }

    @Test
    public void foundPasswordReplacesTheOldOne() {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.find_password_phone_et, PHONE);
        find.findViewById(R.id.find_password_code_btn).performClick();
        waitFor(() -> server.codeFor(PHONE) != null);
        type(find, R.id.find_password_code_et, server.codeFor(PHONE));
        type(find, R.id.find_password_new_et, "new-pass-1");
        find.findViewById(R.id.find_password_submit_btn).performClick();
        waitFor(find::isFinishing);

        // The old password is refused and the new one accepted, each through its own fresh
        // LoginActivity.
        assertFalse(login("123456").isFinishing());
        assertTrue(login("new-pass-1").isFinishing());
    }

    @Test
    public void longPressOnTheLogoSwitchesTheServer() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // performLongClick returns true only when a listener consumed the long press.
        assertTrue(activity.findViewById(R.id.login_icon).performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(URLS.DEFAULT_BASE_URL, dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals(URLS.DEFAULT_BASE_URL, URLS.getBaseUrl());
        // The choice is kept in the default preferences file, named after the package with
        // "_preferences"; mode 0 is private mode.
        assertEquals(URLS.DEFAULT_BASE_URL, RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .getString("server_base_url", null));
    }
}
