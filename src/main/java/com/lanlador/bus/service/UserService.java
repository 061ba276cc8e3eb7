package com.lanlador.bus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * User module services (ARouter provider "/User/UserService").
 */
public interface UserService extends IProvider {

    /**
     * The ARouter path of the home screen for the given user types (login group ids).
     */
    String getMainPage(ArrayList<CharSequence> userTypes);
}
