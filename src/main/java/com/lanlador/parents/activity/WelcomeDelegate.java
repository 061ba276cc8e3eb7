/*
 * Supplies the welcome screen's layout resource and looks up its image view through the base
 * delegate's get.
 */
package com.lanlador.parents.activity;

import android.widget.ImageView;

import com.androidkit.base.BaseDelegate;
import com.lanlador.parents.R;

public class WelcomeDelegate extends BaseDelegate {

    public ImageView getImageView() {
        return get(R.id.welcome_iv);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.welcome_activity;
    }
}
