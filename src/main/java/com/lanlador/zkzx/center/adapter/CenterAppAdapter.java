/*
 * List adapter for the center's app grid. Each CenterAppItem shows its drawable as a circular
 * image, with the launcher icon as both placeholder and error image, and its title as text.
 */
package com.lanlador.zkzx.center.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.CenterAppItem;

import java.util.List;

public class CenterAppAdapter extends BaseQuickAdapter<CenterAppItem, BaseViewHolder> {
    /**
     * The layout id and data go straight to BaseQuickAdapter; the layout must contain the icon and
     * title views that convert looks up.
     */
    public CenterAppAdapter(int layoutResId, @Nullable List<CenterAppItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CenterAppItem item) {
        ImageView iconIv = helper.getView(R.id.center_icon_item_iv);
        ImageLoader.loadCircular(helper.itemView.getContext(), item.drawable, iconIv, R.mipmap.ic_launcher, R.mipmap.ic_launcher);

        TextView titleTv = helper.getView(R.id.center_title_item_tv);
        titleTv.setText(item.title);
    }
}
