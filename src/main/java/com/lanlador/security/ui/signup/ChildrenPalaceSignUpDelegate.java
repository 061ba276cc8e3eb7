/*
 * Delegate for the sign-up screen. initWidget fetches the title bar and sets its text; the
 * activity later calls setBackClick and setHeadImage, which use that title bar and the header
 * image view.
 */
package com.lanlador.security.ui.signup;

import android.view.View;
import android.widget.ImageView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;

public class ChildrenPalaceSignUpDelegate extends StatusDelegate {

    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_palace_signup_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.children_sign_up_titile);
    }

    /**
     * Needs initWidget to have run first, because titleView is only assigned there.
     */
    void setBackClick(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Loads the image at the given address into the header view through ImageLoader, passing the
     * default head icon in both trailing image slots.
     */
    void setHeadImage(String url) {
        ImageView headImageView = get(R.id.children_sign_up_head_img);
        ImageLoader.load(getActivity(), url, headImageView, R.mipmap.head_default_ic, R.mipmap.head_default_ic);
    }
}
