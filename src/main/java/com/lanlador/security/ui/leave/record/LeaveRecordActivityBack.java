/*
 * Leave-record screen that reads a student id from its intent and binds clicks, by view id, on
 * three top-bar icons. The left icon closes the screen, the query icon opens the explain web page
 * with no parameters, and the right icon opens LeaveActivity for the student and then closes this
 * screen. A helper replaces the content of leave_record_fl with a fragment and adds the change to
 * the back stack.
 */
package com.lanlador.security.ui.leave.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.ui.leave.LeaveActivity;

public class LeaveRecordActivityBack extends BaseActivity<LeaveRecordDelegate> {
    private static final String TAG = "LeaveRecordActivity";
    private String studentId;

    /**
     * The id is stored under the extra key "LeaveRecordActivity", which onCreate reads back.
     */
    public static void startAction(Context context,String studentId) {
        Intent intent = new Intent(context, LeaveRecordActivityBack.class);
        intent.putExtra("LeaveRecordActivity",studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<LeaveRecordDelegate> getDelegateClass() {
        return LeaveRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        studentId = getIntent().getStringExtra("LeaveRecordActivity");

        TextUtils.isEmpty(studentId);
    }


    /**
     * Because the transaction is added to the back stack, pressing back after a replacement
     * restores the previous fragment before the activity closes.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.leave_record_fl,fragment);
        ft.commit();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setOnClickListener(
                R.id.iv_top_left,v -> finish() );
        // The explain URL is opened as it stands, without any student or token parameters.
        viewDelegate.setOnClickListener(R.id.iv_top_menu_query,
                v -> BrowserActivity.startAction(
                        this, R.string.leave_explain_title
                        , URLS.LEAVE_STUDENT_EXPLAIN_WEB));
       viewDelegate.setOnClickListener(R.id.iv_top_right,v -> {
           LeaveActivity.startAction(this,studentId);
           finish();
       });
    }
}
