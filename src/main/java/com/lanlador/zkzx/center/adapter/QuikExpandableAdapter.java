/*
 * Two-level expandable list of records: level-0 rows are date headers, and level-1 rows show one
 * record's value with its time. BaseMultiItemQuickAdapter picks each row's layout from the item's
 * type. Tapping a header expands or collapses the child rows beneath it.
 */
package com.lanlador.zkzx.center.adapter;

import android.widget.TextView;

import com.androidkit.utils.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeChildrenStepBean;

import java.util.List;

public class QuikExpandableAdapter extends BaseMultiItemQuickAdapter<AuthorizeChildrenStepBean.DataDao.DetailStepsDao, BaseViewHolder> {
    /**
     * An item's type must be one of these two values to get one of the layouts registered in the
     * constructor.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public QuikExpandableAdapter(List<AuthorizeChildrenStepBean.DataDao.DetailStepsDao> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.heart_rate_record_title_item);
        addItemType(TYPE_LEVEL_1, R.layout.heart_rate_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorizeChildrenStepBean.DataDao.DetailStepsDao item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:

                // Headers show only the day of updateTime, formatted as yyyy-MM-dd.
                String date = TimeUtil.formatTimestamp(item.updateTime, "yyyy-MM-dd");
                helper.setText(R.id.title, date);
                helper.itemView.setOnClickListener(v -> {
                    // The position is read at click time, not bind time, so it stays correct after
                    // rows above have expanded or collapsed.
                    int pos = helper.getAdapterPosition();
                    if (item.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            // Children show the raw value with a fixed distance unit and the full update time in
            // TimeUtil's format for a null pattern.
            case TYPE_LEVEL_1:
                ((TextView) helper.getView(R.id.record_item_value)).setText(String.valueOf(item.value));
                ((TextView) helper.getView(R.id.record_item_unit)).setText("公里");
                ((TextView) helper.getView(R.id.record_item_time)).setText(TimeUtil.formatTimestamp(item.updateTime, null));
                break;
        }
    }
}
