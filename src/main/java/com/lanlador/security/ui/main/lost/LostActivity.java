/*
 * Full-screen activity with no state of its own: newInstance starts it from the caller's context
 * with an explicit intent, and onCreate only applies the fullscreen flag before deferring to
 * AppCompatActivity.
 */
package com.lanlador.security.ui.main.lost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 走失预警
 */
public class LostActivity extends AppCompatActivity {

    public static String CHANNEL = "com.lanlador.parent/plugin";

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, LostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window is already fullscreen when the
        // superclass sets it up.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
    }
}
