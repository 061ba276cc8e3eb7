/*
 * Starts through newInstance with an explicit intent from the caller's context; onCreate then
 * makes the window fullscreen before calling the superclass, and the class holds no fields or
 * state.
 */
package com.lanlador.security.ui.main.mailbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class MailboxSendActivity extends AppCompatActivity {

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MailboxSendActivity.class);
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
