package com.lanlador.user.activity.main.security;

import com.androidkit.base.BaseDelegate;
import com.lanlador.user.R;

/**
 * View of the security "mine" page: a list of entries that SecurityMineFragment wires to screens.
 */
public class SecurityDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_mine_security_fragment;
    }
}
