/*
 * Fullscreen activity launched through newInstance with an explicit intent built from the caller's
 * context; onCreate sets the fullscreen flag ahead of the superclass call, and the class exposes a
 * public static, non-final CHANNEL string to other code.
 */
package com.lanlador.security.ui.main.notice_flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class NoticeFlutterActivity extends AppCompatActivity {

    public static String CHANNEL = "com.lanlador.parent/plugin";

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, NoticeFlutterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
    }
}
