/*
 * Shows a child's device screen: startAction packs the student id and name into the intent,
 * onCreate shows the name through EquipmentDelegate, and the add button passes both extras on
 * unchanged to EquipmentBindSelectActivity.
 */
package com.lanlador.security.ui.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.lanlador.security.R;
import com.lanlador.security.ui.equipment.select.EquipmentBindSelectActivity;

/**
 * The child's devices: names the child and leads on to choosing a device type to bind.
 */
public class EquipmentActivity extends BaseActivity<EquipmentDelegate> {

    /**
     * Extra keys written by startAction and read back both in onCreate and in the add-button
     * click.
     */
    private static final String STUDENT_ID = "STUDENT_ID";
    private static final String STUDENT_NAME = "STUDENT_NAME";

    public static void startAction(Activity activity, String studentId, String studentName) {
        Intent intent = new Intent(activity, EquipmentActivity.class);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(STUDENT_NAME, studentName);
        activity.startActivity(intent);
    }

    @Override
    protected Class<EquipmentDelegate> getDelegateClass() {
        return EquipmentDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title's back icon only finishes this screen.
        viewDelegate.setTitle(v -> finish());
        viewDelegate.setStudentName(getIntent().getStringExtra(STUDENT_NAME));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Both extras are read from the launching intent at click time, so a missing id or name is
        // passed on as null.
        viewDelegate.setOnClickListener(R.id.equipment_add_btn, v -> EquipmentBindSelectActivity.startAction(this,
                getIntent().getStringExtra(STUDENT_ID), getIntent().getStringExtra(STUDENT_NAME)));
    }
}
