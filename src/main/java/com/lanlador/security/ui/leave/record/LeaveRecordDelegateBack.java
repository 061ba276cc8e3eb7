/*
 * Screen layout delegate that sets the title text and the images of three top-bar views; these are
 * the same view ids that LeaveRecordActivityBack binds clicks to.
 */
package com.lanlador.security.ui.leave.record;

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

        ((ImageView)get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);

        ((TextView)get(R.id.tvTitle)).setText(R.string.leave_record_title);

        ((ImageView)get(R.id.iv_top_menu_query)).setImageResource(R.mipmap.menu_query_ic);

        ((ImageView)get(R.id.iv_top_right)).setImageResource(R.mipmap.common_add_icon);
    }



}
