/*
 * Shows a fixed list of four bindable device kinds for one student and, on a tap, opens the
 * binding screen for the chosen kind. startAction writes the student id and name as intent extras,
 * and onCreate reads them, hands the list to the delegate and registers this activity as the
 * item-click listener. The same list object backs both the adapter and the click lookup, so a
 * tapped position indexes it directly.
 */
package com.lanlador.security.ui.equipment.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidkit.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlador.security.R;
import com.lanlador.security.dao.equipment.EquipmentBean;
import com.lanlador.security.ui.equipment.EquipmentBindActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentBindSelectActivity extends BaseActivity<EquipmentBindSelectDelegate> implements BaseQuickAdapter.OnItemClickListener {
    private String studentId;
    private String studentName;
    private List<EquipmentBean.EquipmentDao> equipmentList;

    /**
     * The extra keys here must match the ones onCreate reads back; a missing extra leaves the
     * matching field null.
     */
    public static void startAction(Context context, String id, String name) {
        Intent intent = new Intent(context, EquipmentBindSelectActivity.class);
        intent.putExtra("STUDENT_ID", id);
        intent.putExtra("USER_NAME", name);
        context.startActivity(intent);
    }

    @Override
    protected Class<EquipmentBindSelectDelegate> getDelegateClass() {
        return EquipmentBindSelectDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        studentId = intent.getStringExtra("STUDENT_ID");
        studentName = intent.getStringExtra("USER_NAME");
        viewDelegate.setTitle(R.string.equipment_bind_select_title, v -> finish());
        // The adapter must exist before the click listener is attached, because the delegate
        // creates it in setEquipmentAdapter.
        viewDelegate.setEquipmentAdapter(getData());
        viewDelegate.setItemClickListener(this);
    }

    /**
     * Builds the four entries in display order, each with an icon resource and its label in
     * deviceStatusCodeStr; the list is also kept in equipmentList for onItemClick.
     */
    private List<EquipmentBean.EquipmentDao> getData() {
        equipmentList = new ArrayList<>();
        EquipmentBean.EquipmentDao dao1 = new EquipmentBean.EquipmentDao();
        dao1.icon = R.mipmap.equipment_watches;
        dao1.deviceStatusCodeStr = "智能手表";
        equipmentList.add(dao1);

        EquipmentBean.EquipmentDao dao2 = new EquipmentBean.EquipmentDao();
        dao2.icon = R.mipmap.equipment_bracelet;
        dao2.deviceStatusCodeStr = "智能手环";
        equipmentList.add(dao2);

        EquipmentBean.EquipmentDao dao3 = new EquipmentBean.EquipmentDao();
        dao3.icon = R.mipmap.equipment_school_badge;
        dao3.deviceStatusCodeStr = "智能校徽";
        equipmentList.add(dao3);

        EquipmentBean.EquipmentDao dao4 = new EquipmentBean.EquipmentDao();
        dao4.icon = R.mipmap.equipment_student_card;
        dao4.deviceStatusCodeStr = "学生卡";
        equipmentList.add(dao4);

        return equipmentList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 2 is the third entry added in getData, so the bind screen receives that entry's
        // label and icon.
        EquipmentBean.EquipmentDao dao = equipmentList.get(position);
        EquipmentBindActivity.startAction(this, studentId, studentName, dao.deviceStatusCodeStr, dao.icon);
    }
}
