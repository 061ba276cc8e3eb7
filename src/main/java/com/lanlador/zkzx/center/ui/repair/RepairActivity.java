/*
 * A bare activity that launches with its window set to fullscreen and sets no content of its own.
 */
package com.lanlador.zkzx.center.ui.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class RepairActivity extends AppCompatActivity {

  public static void newInstance(Context context) {
    Intent intent = new Intent(context, RepairActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The fullscreen flag is applied to the window before the superclass onCreate runs.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
  }
}
