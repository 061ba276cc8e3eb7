/*
 * Binds the image list of one dynamic post. At most the first three images are laid out, as 101×97
 * dp thumbnails with 4 dp rounded corners. Rows from the fourth on are hidden.
 */
package com.lanlador.security.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.androidkit.utils.Logger;
import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;

import java.util.List;

/**
 * @ClassName DynamicPhotoAdapter
 * @Desc 动圈
 */
public class DynamicPhotoAdapter extends BaseQuickAdapter<DynamicCondition.Image, BaseViewHolder> {
    Context context;

    public DynamicPhotoAdapter(Context context, int layoutResId, @Nullable List<DynamicCondition.Image> data) {
        super(layoutResId, data);
        this.context = context;
        mData = data;
    }


    List<DynamicCondition.Image> mData;

    @Override
    protected void convert(BaseViewHolder helper, DynamicCondition.Image item) {
        // The cut-off uses the layout position. For example, with five images, positions 0 to 2
        // are shown and positions 3 and 4 become GONE.
        int position = helper.getLayoutPosition();
        Logger.d(TAG, "position=" + position);
        ImageView itemTv = helper.getView(R.id.dynamic_condition_item_iv);
        // dp2px converts 101 and 97 dp into pixels for the current display density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dp2px(101), UiUtil.dp2px(97));

        // 只显示前三张图片
        if (position < 3) {
            itemTv.setVisibility(View.VISIBLE);
            itemTv.setLayoutParams(params);
            itemTv.setScaleType(ImageView.ScaleType.CENTER);
            ImageLoader.loadWithRoundCorner(context, item.url, UiUtil.dp2px(4), itemTv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        } else {
            // Clearing the drawable matters because holders are recycled: a row that earlier
            // showed a photo could otherwise keep that bitmap while hidden.
            itemTv.setImageDrawable(null);
            itemTv.setVisibility(View.GONE);
        }
    }
}
