/*
 * Shows each circle label of a post as one text chip, with BaseQuickAdapter calling convert once
 * per label to set its sysCircleName.
 */
package com.lanlador.security.ui.dynamic.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;

import java.util.List;

public class DynamicLabelAdapter extends BaseQuickAdapter<DynamicCondition.SysCircle, BaseViewHolder> {

    public DynamicLabelAdapter(int layoutResId, @Nullable List<DynamicCondition.SysCircle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCondition.SysCircle item) {
        helper.setText(R.id.dynamic_condition_label_tv, item.sysCircleName);
    }


}
