/*
 * Wraps the device screen's layout for EquipmentActivity: a title bar whose left icon runs the
 * given back listener, and a text view for the student's name.
 */
package com.lanlador.security.ui.equipment;

import android.view.View;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

public class EquipmentDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.equipment_activity;
    }

    void setTitle(View.OnClickListener backListener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(R.string.equipment_title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, backListener);
    }

    void setStudentName(String name) {
        ((TextView) get(R.id.equipment_student_name_tv)).setText(name);
    }
}
