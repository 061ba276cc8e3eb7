/*
 * Hosts the habit-formation screen and opens a web page for adding a record when the title bar's
 * add icon is tapped. The student's user id and name come from the launching intent, under the
 * keys that startAction sets. The add action builds a query string from the signed-in user's token
 * and the optional student fields, then passes the full address and a title resource to the in-app
 * browser.
 */
package com.lanlador.security.ui.habit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;

/**
 * Explain :养成记录
 */
public class HabitFormationActivity extends BaseActivity<HabitFormationDelegate> {

    private String mStudentUserId;
    private String mStudentName;

    public static void startAction(Context context, String userId, String userName) {
        Intent intent = new Intent(context, HabitFormationActivity.class);

        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_NAME", userName);

        context.startActivity(intent);
    }

    @Override
    protected Class<HabitFormationDelegate> getDelegateClass() {
        return HabitFormationDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mStudentUserId = intent.getStringExtra("USER_ID");
        mStudentName = intent.getStringExtra("USER_NAME");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setMenuListener(v -> addHabitFormation());
    }

    /**
     * The token is always appended first, so every later parameter starts with an ampersand. The
     * student id and name are added only when they are non-empty, and the name is percent-encoded
     * by Uri.encode. For id 42 and name "A B" the suffix is
     * ?token=<token>&studentUserId=42&studentUserName=A%20B.
     */
    private void addHabitFormation() {
        StringBuilder urlParams = new StringBuilder();
        urlParams.append("?token=").append(UserHelper.getInstance().getUserToken());
        if (!TextUtils.isEmpty(mStudentUserId)) {
            urlParams.append("&studentUserId=").append(mStudentUserId);
        }
        if (!TextUtils.isEmpty(mStudentName)) {
            urlParams.append("&studentUserName=").append(Uri.encode(mStudentName));
        }
        BrowserActivity.startAction(this, R.string.habit_formation_add_title, URLS.HABIT_FORMATION_ADD_WEB + urlParams.toString());
    }

    private String getUrl() {
        StringBuilder urlParams = new StringBuilder();
        urlParams.append("?token=").append(UserHelper.getInstance().getUserToken());
        if (!TextUtils.isEmpty(mStudentName)) {
            urlParams.append("&studentUserName=").append(Uri.encode(mStudentName));
        }
        urlParams.append("&studentUserId=").append(UserHelper.getInstance().getCurrentStudentUserId())
                .append("&studentId=").append(UserHelper.getInstance().getCurrentStudentId());
        return URLS.HABIT_FORMATION_WEB + urlParams.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press finishes the screen; repeats from a held key skip
        // this and go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
