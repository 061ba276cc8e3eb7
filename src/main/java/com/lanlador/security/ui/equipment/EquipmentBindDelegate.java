/*
 * Wraps the bind screen's layout for EquipmentBindActivity: it sets the title bar, fills the
 * student name, device type and icon views, and reads the typed device number back.
 */
package com.lanlador.security.ui.equipment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

public class EquipmentBindDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.equipment_bind_activity;
    }

    void setTitle(View.OnClickListener backListener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(R.string.equipment_bind_title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, backListener);
    }

    void setDevice(String studentName, String deviceType, int icon) {
        ((TextView) get(R.id.equipment_student_name_tv)).setText(studentName);
        ((TextView) get(R.id.equipment_bind_type_tv)).setText(deviceType);
        // An icon of 0 means none: the image view keeps what the layout gave it instead of being
        // set to resource 0.
        if (icon != 0) {
            ((ImageView) get(R.id.equipment_bind_icon)).setImageResource(icon);
        }
    }

    String getDeviceNumber() {
        // Trimmed, so a number of only spaces comes back empty and the caller's isEmpty check
        // rejects it.
        return ((EditText) get(R.id.equipment_bind_number_et)).getText().toString().trim();
    }
}
