/*
 * Owns the views of the bullying-prevention page: the title bar taken from getTitleView and a
 * Banner carousel. The activity calls setBackListener and setMenuClick to add title icons with its
 * own listeners, and calls setPagerAdapter once with the image list. initWidget must run first,
 * since these methods use the titleView and viewPager fields it sets.
 */
package com.lanlador.security.ui.bullying;

import android.view.View;

import com.androidkit.utils.Logger;
import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 预防校园欺凌知识学习
 */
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

    void setBackListener(View.OnClickListener listener){
        // The back icon is added on the left with the caller's listener.
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,listener);
    }

    void setMenuClick(View.OnClickListener listener){
        titleView.addRightIcon(R.mipmap.search_wihte_ic, listener);
    }

    void setPagerAdapter(List<String> views) {
        // Logs the count before configuring, so views must not be null.
        Logger.d(TAG, " views size=" + views.size());
        viewPager.setImageLoader(new com.common.GlideImageLoader());//设置图片加载器
        viewPager.setImages(views);//设置图片资源
        viewPager.isAutoPlay(true);//设置自动轮播
        viewPager.setDelayTime(3000);//设置轮播时间
        viewPager.setIndicatorGravity(6);//设置指示器位置（当banner模式中有指示器时）
        viewPager.start();//banner设置方法全部调用完毕时最后调用
    }
}
