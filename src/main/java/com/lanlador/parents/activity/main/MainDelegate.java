/*
 * View helper for the main screen that finds the drawer layout and the floating head image, builds
 * tab indicator views from TabBean data, and loads the user's head picture. ParentsActivity calls
 * these methods to show or hide the head button per tab and to open or close the left drawer.
 */
package com.lanlador.parents.activity.main;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.androidkit.base.BaseDelegate;
import com.common.dao.TabBean;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.parents.R;

public class MainDelegate extends BaseDelegate {
    private DrawerLayout drawerLayout;
    private ImageView ivUserHead;

    @Override
    public void initWidget() {
        drawerLayout = get(R.id.drawer_layout);
        ivUserHead = get(R.id.user_head_fab);
        // The head button starts visible only in the "com.lanlador.parents" package and is hidden in
        // others.
        if ("com.lanlador.parents".equals(getActivity().getApplication().getPackageName())) {
            ivUserHead.setVisibility(View.VISIBLE);
        } else {
            ivUserHead.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every tab change, so after the first switch the visibility follows the selected
     * tab rather than the package check in initWidget.
     */
    void showParentHead(boolean show) {
        if (show) {
            ivUserHead.setVisibility(View.VISIBLE);
        } else {
            ivUserHead.setVisibility(View.GONE);
        }
    }

    View getImageView(TabBean tabBean) {
        // Inflated without a parent and returned to the tab host, which uses it as one tab's
        // indicator.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_item, null);
        ImageView imageView = view.findViewById(R.id.tab_image);
        imageView.setImageResource(tabBean.getIcon());
        TextView textView = view.findViewById(R.id.tab_text);
        textView.setText(tabBean.getTitle());
        return view;
    }

    void setUserHead(String url) {
        // The default head mipmap is passed for both of the trailing image arguments.
        ImageLoader.loadCircular(
                getActivity(),
                url,
                ivUserHead
                , R.mipmap.ic_head_default, R.mipmap.ic_head_default);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.common_main_activity;
    }

    void showDrawerLayout() {
        // Acts as a toggle: the same head click opens the left drawer when it is closed and closes
        // it when it is open.
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }
}
