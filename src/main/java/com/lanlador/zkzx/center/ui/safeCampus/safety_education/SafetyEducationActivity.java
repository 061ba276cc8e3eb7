/*
 * Shows the safety-education web page for the signed-in user and the current student inside this
 * screen, plus a title-bar entry that opens the related errors page in a separate browser screen.
 * onCreate reads the saved token and user id, and if either is missing it returns before adding a
 * page or a menu handler. Otherwise it builds one query string, passes the page URL with that
 * string and the delegate's back icon to WebFragment, and reuses the same string for the menu
 * target.
 */
package com.lanlador.zkzx.center.ui.safeCampus.safety_education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.example.test_webview_demo.webView.WebFragment;
import com.lanlador.zkzx.center.R;

public class SafetyEducationActivity extends BaseActivity<SafetyEducationDelegate> {
    private final static String TAG = "SafetyEducationActivity";
    private String token = null;
    private String userId;
    private ImageButton leftView;

    /**
     * Starts the screen with no extras, because everything it needs comes from saved preferences
     * and UserHelper.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, SafetyEducationActivity.class));
    }

    @Override
    protected Class<SafetyEducationDelegate> getDelegateClass() {
        return SafetyEducationDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = SharedPreferencesUtils.getString("user_token", null);
        userId=  SharedPreferencesUtils.getString("user_id", null);
        leftView = viewDelegate.getLeftView();
        // A recreated screen drops its restored page, so the page added below is the only one.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        if (token == null ||userId==null) {
            return;
        }
        // The query has the form ?userId=U&token=T&studentUserId=S&studentId=D, where U and T are
        // read from preferences again and S and D come from the current student, so both web pages
        // receive identical parameters.
        StringBuilder paramString = new StringBuilder();
        paramString.append("?");
        paramString.append("userId=").append(SharedPreferencesUtils.getString("user_id", null)).append("&");
        paramString.append("token=").append(SharedPreferencesUtils.getString("user_token", null)).append("&");
        paramString.append("studentUserId=").append(UserHelper.getInstance().getCurrentStudentUserId()).append("&");
        paramString.append("studentId=").append(UserHelper.getInstance().getCurrentStudentId());
        Fragment fragment = WebFragment.startAction(URLS.USER_SAFETY_EDUCATION_WEB+paramString.toString(),leftView);
        Logger.e(TAG, "fragment="+fragment+" leftView=="+leftView);
        viewDelegate.addFragment(getSupportFragmentManager().beginTransaction(), fragment);
        viewDelegate.setMenuClickListener(v -> {
            BrowserActivity.startAction(this,R.string.user_safety_errors, URLS.USER_SAFETY_ERRORS_WEB+paramString.toString());
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of back ends the screen, repeats from a held key are not acted on here,
        // and the event is still passed on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
