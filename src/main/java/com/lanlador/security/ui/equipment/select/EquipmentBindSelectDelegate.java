/*
 * Binds the equipment selection layout: initWidget finds the RecyclerView, setEquipmentAdapter
 * attaches a vertical list adapter over the given entries, and setItemClickListener forwards taps
 * to that adapter. The calls must come in that order, since each step uses the field the previous
 * one set.
 */
package com.lanlador.security.ui.equipment.select;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;
import com.lanlador.security.dao.equipment.EquipmentBean;

import java.util.List;

public class EquipmentBindSelectDelegate extends StatusDelegate {

    private RecyclerView mRv;
    private EquipmentAdapter adapter;


    @Override
    public int getRootLayoutId() {
        return R.layout.equipment_bind_select_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRv = get(R.id.equipment_bind_select_rv);
    }

    void setTitle(int resId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(resId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Expects initWidget to have run so mRv is set; the adapter is handed the caller's list
     * itself, so it shows whatever entries that list holds.
     */
    void setEquipmentAdapter(List<EquipmentBean.EquipmentDao> datas) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EquipmentAdapter(R.layout.equipment_bind_select_item, datas);
        mRv.setAdapter(adapter);
    }

    void setItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }

    private class EquipmentAdapter extends BaseQuickAdapter<EquipmentBean.EquipmentDao, BaseViewHolder> {

        public EquipmentAdapter(int layoutResId, @Nullable List<EquipmentBean.EquipmentDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EquipmentBean.EquipmentDao item) {
            helper.setText(R.id.equipment_bind_select_item_title, item.deviceStatusCodeStr);
            ImageView iv = helper.getView(R.id.equipment_bind_select_item_icon);
            iv.setImageResource(item.icon);
        }
    }

}
