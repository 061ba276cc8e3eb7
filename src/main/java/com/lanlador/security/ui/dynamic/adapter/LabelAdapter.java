/*
 * Binds each SysCircle's sysCircleName into the label TextView of the given layout.
 * BaseQuickAdapter inflates layoutResId for every row and calls convert for each item.
 */
package com.lanlador.security.ui.dynamic.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<DynamicCondition.SysCircle, BaseViewHolder> {
    public LabelAdapter(int layoutResId, @Nullable List<DynamicCondition.SysCircle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCondition.SysCircle item) {
        helper.setText(R.id.dynamic_condition_label_tv, item.sysCircleName);
    }
}
