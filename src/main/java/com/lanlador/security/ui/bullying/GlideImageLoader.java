/*
 * Adapts the banner's ImageLoader callback to the common ImageLoader.load helper. It casts each
 * entry to a String and passes the default head icon as both drawable arguments.
 */
package com.lanlador.security.ui.bullying;

import android.content.Context;
import android.widget.ImageView;

import com.lanlador.security.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object uri, ImageView image) {
        com.exam.shuo.commonlib.utils.ImageLoader.load(context, (String) uri, image, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
