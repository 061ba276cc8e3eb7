/*
 * Presents the same leave-record layout and toolbar actions as LeaveRecordActivity through
 * LeaveRecordDelegate, but issues no data requests. It reads only studentId, under the same intent
 * key LeaveRecordActivity uses, and passes it to the leave form opened by the add button.
 */
package com.lanlador.security.activity.leave.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.activity.leave.LeaveActivity;

/*请假记录*/
public class LeaveRecordActivityBack extends BaseActivity<LeaveRecordDelegate> {

    private static final String TAG = "LeaveRecordActivity";
    private String studentId;

    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, LeaveRecordActivityBack.class);
        intent.putExtra("LeaveRecordActivity", studentId);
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
     * Puts the given fragment into leave_record_fl in place of its current content and adds the
     * transaction to the back stack, so the back key restores the previous content before closing
     * the screen.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .replace(R.id.leave_record_fl, fragment).commit();
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // 返回事件监听
        viewDelegate.setOnClickListener(R.id.iv_top_left, v->{
            finish();
        });

        // 请假说明
        viewDelegate.setOnClickListener(R.id.iv_top_menu_query, v->{
            BrowserActivity.startAction(this, R.string.leave_explain_title, URLS.LEAVE_STUDENT_EXPLAIN_WEB);
        });

        // 添加事件监听
        viewDelegate.setOnClickListener(R.id.iv_top_right, v->{
            // The add button passes studentId to LeaveActivity and then finishes this screen.
            LeaveActivity.startAction(this, studentId);
            finish();
        });

    }
}
