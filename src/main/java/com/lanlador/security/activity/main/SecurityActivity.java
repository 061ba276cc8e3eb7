/*
 * Declares the home screen activity. The base activity builds its interface from the delegate type
 * that getDelegateClass returns, and onCreate adds nothing beyond the base behavior.
 */
package com.lanlador.security.activity.main;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.androidkit.base.BaseActivity;

/**
 * 首页
 */

public class SecurityActivity extends BaseActivity<SecurityDelegate> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<SecurityDelegate> getDelegateClass() {
        return SecurityDelegate.class;
    }
}
