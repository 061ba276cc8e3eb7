/*
 * Binds each food record to a single thumbnail. The record's imagePath is loaded into the item
 * ImageView with rounded corners, centered without scaling. default_head_icon is used while
 * loading and on error.
 */
package com.lanlador.security.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.recommend.SecurityFoodBean;

import java.util.List;

/**
 * @ClassName FoodAdapter
 * @Desc 名菜
 */
public class FoodAdapter extends BaseQuickAdapter<SecurityFoodBean.DataDao.RecordsDao, BaseViewHolder> {
    Context context;

    public FoodAdapter(Context context, int layoutResId, @Nullable List<SecurityFoodBean.DataDao.RecordsDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SecurityFoodBean.DataDao.RecordsDao item) {
        ImageView hopeTv = helper.getView(R.id.security_food_item_iv);
        hopeTv.setScaleType(ImageView.ScaleType.CENTER);
        // The radius 8 is passed without dp2px, unlike the dp2px(4) used by the other adapters in
        // this package.
        ImageLoader.loadWithRoundCorner(context, item.imagePath, 8, hopeTv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

    }
}
