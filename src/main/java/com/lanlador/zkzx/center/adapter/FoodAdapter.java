/*
 * Adapter that shows each food record only as a rounded image loaded from its imagePath, with the
 * default head icon as placeholder and error image.
 */
package com.lanlador.zkzx.center.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.food.SecurityFoodBean;

import java.util.List;

public class FoodAdapter extends BaseQuickAdapter<SecurityFoodBean.DataDao.RecordsDao, BaseViewHolder> {

    /**
     * Kept from the constructor and used as the image-loading context instead of the row view's
     * context.
     */
    Context context;

    public FoodAdapter(Context context, int layoutResId, @Nullable List<SecurityFoodBean.DataDao.RecordsDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SecurityFoodBean.DataDao.RecordsDao item) {
        ImageView headIv = helper.getView(R.id.security_food_item_iv);
        // CENTER shows the image at its own size, centered, without scaling.
        headIv.setScaleType(ImageView.ScaleType.CENTER);
        // The radius 8 is passed as a raw number, while other adapters here convert 4 dp to
        // pixels.
        ImageLoader.loadWithRoundCorner(context, item.imagePath, 8, headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
