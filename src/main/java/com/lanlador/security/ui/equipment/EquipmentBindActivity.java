/*
 * Takes a device number for one student and device type and submits the binding. startAction
 * carries the student id, name, type string and an icon resource id. onCreate shows these through
 * EquipmentBindDelegate and observes EquipmentViewModel: its error LiveData shows a toast, and its
 * bind LiveData shows the success text and closes the screen. The bind button checks the trimmed
 * number first and only then calls bindEquipment with the id and type taken from the intent.
 */
package com.lanlador.security.ui.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;

/**
 * Binds one device of the chosen type to the child: the parent enters the device number and the
 * binding is sent to the server.
 */
public class EquipmentBindActivity extends BaseActivity<EquipmentBindDelegate> {

    private static final String STUDENT_ID = "STUDENT_ID";
    private static final String STUDENT_NAME = "STUDENT_NAME";
    private static final String DEVICE_TYPE = "DEVICE_TYPE";
    private static final String ICON = "ICON";

    /**
     * icon is a drawable resource id; passing 0 keeps the layout's own picture, because the
     * delegate skips 0.
     */
    public static void startAction(Activity activity, String studentId, String studentName, String deviceStatusCodeStr, int icon) {
        Intent intent = new Intent(activity, EquipmentBindActivity.class);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(STUDENT_NAME, studentName);
        intent.putExtra(DEVICE_TYPE, deviceStatusCodeStr);
        intent.putExtra(ICON, icon);
        activity.startActivity(intent);
    }

    private EquipmentViewModel viewModel;

    @Override
    protected Class<EquipmentBindDelegate> getDelegateClass() {
        return EquipmentBindDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        viewDelegate.setTitle(v -> finish());
        // getIntExtra falls back to 0 when ICON is absent, which setDevice treats as no icon.
        viewDelegate.setDevice(intent.getStringExtra(STUDENT_NAME), intent.getStringExtra(DEVICE_TYPE), intent.getIntExtra(ICON, 0));
        // Obtained from the activity's ViewModelProvider, so the observers below and the click
        // handler work on the same instance.
        viewModel = ViewModelProviders.of(this).get(EquipmentViewModel.class);
        viewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        viewModel.getBindLiveData().observe(this, bound -> {
            ToastUtils.show(getString(R.string.equipment_bind_success));
            finish();
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.equipment_bind_btn, v -> {
            String macId = viewDelegate.getDeviceNumber();
            // An empty number, including one of only spaces because getDeviceNumber trims, stops
            // here with a hint and sends no request.
            if (TextUtils.isEmpty(macId)) {
                ToastUtils.show(getString(R.string.equipment_bind_number_hint));
                return;
            }
            viewModel.bindEquipment(getIntent().getStringExtra(STUDENT_ID), getIntent().getStringExtra(DEVICE_TYPE), macId);
        });
    }
}
