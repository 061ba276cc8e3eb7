/*
 * Shows step records as a two-level expandable list. Level-0 items are date headers formatted from
 * updateTime; level-1 items show a value in kilometres with its full timestamp.
 * BaseMultiItemQuickAdapter picks each row's layout from the item's type using the pairs
 * registered in the constructor. Tapping a header expands or collapses its children through the
 * library's expand and collapse.
 */
package com.lanlador.security.adapter;

import android.widget.TextView;

import com.androidkit.utils.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeChildrenStepBean;

import java.util.List;

public class QuikExpandableAdapter extends BaseMultiItemQuickAdapter<AuthorizeChildrenStepBean.DataDao.DetailStepsDao, BaseViewHolder> {
    /**
     * Each item's type must be one of these two values, since only these two layouts are
     * registered.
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

                // A header shows only the calendar day of updateTime, in yyyy-MM-dd form.
                String title = TimeUtil.formatTimestamp(item.updateTime, "yyyy-MM-dd");
                helper.setText(R.id.title, title);

                helper.itemView.setOnClickListener(view -> {
                    // The position is read at click time, not bind time, so the toggle hits the
                    // header's current row even after earlier expansions or collapses have shifted
                    // it.
                    int position = helper.getAdapterPosition();
                    // isExpanded decides the direction, so a second tap on the same header undoes
                    // the first.
                    if (item.isExpanded()) {
                        collapse(position);
                    } else {
                        expand(position);
                    }
                });
                break;
            // item.value + "" turns the number into text, for example 3 shows as "3"; the unit
            // text is fixed to kilometres.
            case TYPE_LEVEL_1:
                ((TextView) helper.getView(R.id.record_item_value)).setText(item.value + "");
                ((TextView) helper.getView(R.id.record_item_unit)).setText("公里");
                ((TextView) helper.getView(R.id.record_item_time)).setText(TimeUtil.formatTimestamp(item.updateTime, null));
                break;
            default:
                break;
        }
    }
}
