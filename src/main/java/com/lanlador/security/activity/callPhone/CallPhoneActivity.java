/*
 * Small screen opened through startAction, which passes a teacher name and a phone number as
 * intent extras. onCreate shows the name. The call button opens the dialer with the number filled
 * in and closes this screen, and cancel only closes it.
 */
package com.lanlador.security.activity.callPhone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.lanlador.security.R;

/**
 * "Call the class teacher" dialog: shows the teacher's name and hands the number to the dialer.
 */
public class CallPhoneActivity extends BaseActivity<CallPhoneDelegate> {

    /**
     * The same keys are used when writing the extras in startAction and when reading them back in
     * onCreate and in the call click.
     */
    private static final String TEACHER_NAME = "TEACHER_NAME";
    private static final String PHONE = "PHONE";

    public static void startAction(Activity activity, String teacherName, String phone) {
        Intent intent = new Intent(activity, CallPhoneActivity.class);
        intent.putExtra(TEACHER_NAME, teacherName);
        intent.putExtra(PHONE, phone);
        activity.startActivity(intent);
    }

    @Override
    protected Class<CallPhoneDelegate> getDelegateClass() {
        return CallPhoneDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setCallPhoneName(getIntent().getStringExtra(TEACHER_NAME));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.call_phone_cancel_tv, v -> finish());
        viewDelegate.setOnClickListener(R.id.call_phone_call_tv, v -> {
            // ACTION_DIAL only opens the dialer with the number filled in and the user places the
            // call, so no call permission is needed here.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getIntent().getStringExtra(PHONE))));
            finish();
        });
    }
}
