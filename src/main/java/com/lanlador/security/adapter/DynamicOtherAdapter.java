/*
 * Binds a list of DynamicPraise entries, each showing the circular avatar of the user who made it.
 * The avatar path is looked up by userId in the database passed to the constructor. It is loaded
 * with default_head_icon as both placeholder and error image.
 */
package com.lanlador.security.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.security.R;

import java.util.List;

public class DynamicOtherAdapter extends BaseQuickAdapter<DynamicPraise, BaseViewHolder> {
    BaseDatabase mDynamicDatabase;
    Context context;

    public DynamicOtherAdapter(Context context, int layoutResId, @Nullable List<DynamicPraise> data, BaseDatabase dynamicDatabase) {
        super(layoutResId, data);
        this.context = context;
        mDynamicDatabase = dynamicDatabase;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicPraise item) {
        // With no database nothing is bound, so a recycled row keeps whatever avatar it last
        // showed.
        if (mDynamicDatabase == null) {
            return;
        }
        ImageView headIv = helper.getView(R.id.dynamic_condition_other_item_iv);
        // Queried on every bind with no caching, so scrolling repeats the lookup for each row that
        // comes into view.
        String head = mDynamicDatabase.userDao().getHeadPicture(item.userId);
        ImageLoader.loadCircular(context, head, headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

    }
}
