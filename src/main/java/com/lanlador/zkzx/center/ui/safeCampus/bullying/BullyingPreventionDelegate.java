/*
 * View layer for the anti-bullying screen. It takes the title bar from StatusDelegate and finds
 * the banner. The activity can then add left and right title icons and supply banner images.
 * setPagerAdapter loads the images through Glide and switches slides automatically every 3000 ms.
 */
package com.lanlador.zkzx.center.ui.safeCampus.bullying;

import android.view.View;

import com.androidkit.utils.Logger;
import com.androidkit.view.TitleView;
import com.common.GlideImageLoader;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.youth.banner.Banner;

import java.util.List;

public class BullyingPreventionDelegate extends StatusDelegate {
    private static final String TAG = "BullyingPreventionDelegate";
    private TitleView titleView;
    private Banner viewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.bullying_prevention_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.bullying_prevention_title);
        viewPager = get(R.id.security_bullying_viewPager);
    }

    /**
     * Uses titleView, so it works only after initWidget has assigned it; setMenuClick has the same
     * need.
     */
    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setMenuClick(View.OnClickListener listener){
        titleView.addRightIcon(R.mipmap.search_wihte_ic,listener);
    }

    void setPagerAdapter(List<String> images){
        // A null list throws NullPointerException here, before the banner is touched.
        Logger.d(TAG, " views size=" + images.size());

        // The loader must be set before the images, so the banner knows how to fetch each address.
        viewPager.setImageLoader(new GlideImageLoader());
        viewPager.setImages(images);
        viewPager.isAutoPlay(true);//设置自动切换（主要设置为true才可以开始轮播 ）
        viewPager.setDelayTime(3000);//轮播时间
        viewPager.setIndicatorGravity(6);// 设置指示器的位置
        viewPager.start();//banner设置方法全部调用完毕时最后调用
    }
}
