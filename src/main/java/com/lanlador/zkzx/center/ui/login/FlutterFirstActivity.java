/*
 * Opens a screen whose only setup is switching its window to full screen; newInstance starts it
 * from any Context.
 */
package com.lanlador.zkzx.center.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class FlutterFirstActivity extends AppCompatActivity {

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FlutterFirstActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is applied to the window before super.onCreate, and no content view
        // is set here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }
}
