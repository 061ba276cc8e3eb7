package com.common;

import android.content.Context;
import android.widget.ImageView;

import com.exam.shuo.commonlib.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: each page shows the image at the given address through Glide, with the
 * default image while it loads or when it fails.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.exam.shuo.commonlib.utils.ImageLoader.load(context, (String) path, imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
