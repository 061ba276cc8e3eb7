/*
 * Builds the full-screen picture preview from two views: a banner that pages through image URLs
 * loaded by GlideImageLoader without autoplay, and a text label showing the current page as
 * "n/total". initWidget must run before setBackListener or setPagerAdapter, because both use views
 * it looks up. The label is set once from the given position and is then kept current by the
 * banner's page-change callback.
 */
package com.lanlador.security.ui.preview;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;
import com.lanlador.security.ui.bullying.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.List;

public class PreviewPictureDelegate extends StatusDelegate {

    private Banner viewPager;
    private TextView tvPreview;
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.preview_big_image_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        viewPager = get(R.id.preview_viewPager);
        tvPreview = get(R.id.preview_tv);
        titleView = getTitleView();
        titleView.setTitleText(R.string.preview_picture_title);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * The position argument only seeds the label; nothing here moves the banner to that page. The
     * offscreen limit is set to the image count, so the banner is asked to keep that many pages
     * around it.
     */
    void setPagerAdapter(final List<String> views, int position) {
        viewPager.setImageLoader(new GlideImageLoader());
        viewPager.setImages(views);
        viewPager.isAutoPlay(false);
        viewPager.setIndicatorGravity(8);
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.start();
        // The label is one-based: position 0 with 3 images shows "1/3".
        tvPreview.setText(String.format("%s/%d", position + 1, views.size()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The same one-based format is used here, so selecting index 2 of 3 shows "3/3".
                tvPreview.setText(String.format("%s/%d", position + 1, views.size()));
            }
        });
    }
}
