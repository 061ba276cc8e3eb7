/*
 * Sets up the same layout and toolbar as LeaveRecordDelegate, with the back arrow, title, query
 * icon and add icon. It creates no header, list adapter or refresh layout and has no methods for
 * filling them.
 */
package com.lanlador.security.activity.leave.record;

import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.lanlador.security.R;

public class LeaveRecordDelegateBack extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.leave_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // 返回按钮
        ImageView imageLeft = get(R.id.iv_top_left);
        imageLeft.setImageResource(R.drawable.ic_chevron_left_wihte);

        // 标题
        TextView titleText = get(R.id.tvTitle);
        titleText.setText(R.string.leave_record_title);

        ImageView imageSearch = get(R.id.iv_top_menu_query);
        imageSearch.setImageResource(R.mipmap.menu_query_ic);


        // 添加按钮
        ImageView imageAdd = get(R.id.iv_top_right);
        imageAdd.setImageResource(R.mipmap.common_add_icon);
    }
}
