/*
 * Fills each row of a BaseQuickAdapter list. convert looks up the row's image view by id and loads
 * the path string into it with 4 dp rounded corners, passing the same default image for both
 * trailing image arguments.
 */
package com.common.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ImageLoader;

import java.util.List;

/**
 * The pictures of a news item, one image view per path.
 */
public class NewsPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public NewsPhotoAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.news_content_item_photo_iv);
        // At density 2.0, dp2px(4) gives (int) 8.5 = 8 px of corner radius.
        ImageLoader.loadWithRoundCorner(context, item, UiUtil.dp2px(4), imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
