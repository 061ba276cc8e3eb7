/*
 * Builds a content view with a page-spaced pager and an equipment area whose visibility
 * hasEquipment switches.
 */
package com.lanlador.security.activity.main.content;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.androidkit.base.BaseDelegate;
import com.lanlador.security.R;

public class SecurityContentDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.security_content_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    public ViewPager getViewPager() {
        ViewPager viewPager =  holder.getView(R.id.security_viewPager);
        viewPager.setPageMargin(30);
        return viewPager;
    }

    public void hasEquipment(boolean has) {
        // true shows the equipment area; false sets it to GONE, so it also takes up no space in
        // the layout.
        if (has) {

            holder.setVisibility(R.id.security_equipment_layout, View.VISIBLE);
        }else {
            holder.setVisibility(R.id.security_equipment_layout, View.GONE);
        }
    }


}
