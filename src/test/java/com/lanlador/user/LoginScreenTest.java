/*
 * Checks on the login screen that need no server: the runner is plain Robolectric, so each case is
 * decided on the device before any request. loginWith fills the form, taps login and returns the
 * latest toast text, or null if none was shown, and the link test reads the intents the agreement
 * and privacy views start.
 */
package com.lanlador.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.user.activity.user.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private String loginWith(LoginActivity activity, String phone, String password, boolean agreed) {
        ((TextView) activity.findViewById(R.id.user_login_account_et)).setText(phone);
        ((TextView) activity.findViewById(R.id.user_login_password_et)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(agreed);
        // Reset so the returned text belongs to this tap and not to the previous call.
        ShadowToast.reset();
        activity.findViewById(R.id.user_login_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void inputIsCheckedBeforeSending() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A phone number one digit short is refused.
        assertEquals("手机号码有误！", loginWith(activity, "1380000000", "123456", true));
        // Five- and seventeen-character passwords are both refused, bracketing the length the
        // screen accepts.
        assertEquals("密码有误！", loginWith(activity, "13800000001", "12345", true));
        assertEquals("密码有误！", loginWith(activity, "13800000001", "12345678901234567", true));
        assertEquals("请同意隐私政策", loginWith(activity, "13800000001", "123456", false));
        // None of the refused attempts started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheBrowser() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.user_login_agreement).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.user_privacy_policy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();

        // The agreement intent is handed to a real BrowserActivity to show its title and address
        // extras survive the launch; the privacy intent is checked directly.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, agreement).setup().get();
        assertEquals("使用协议", browser.getIntent().getStringExtra(BrowserActivity.EXTRA_TITLE));
        assertEquals("http://school-portal.example/agreement.html", browser.getIntent().getStringExtra(BrowserActivity.EXTRA_URL));
        assertEquals("隐私政策", privacy.getStringExtra(BrowserActivity.EXTRA_TITLE));
        assertEquals("http://school-portal.example/privacy_policy.html", privacy.getStringExtra(BrowserActivity.EXTRA_URL));
    }
}
