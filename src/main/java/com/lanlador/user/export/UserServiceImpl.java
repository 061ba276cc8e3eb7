package com.lanlador.user.export;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanlador.bus.service.UserService;

import java.util.ArrayList;

/**
 * The home screen of each identity: parents get the parents' main screen, the staff identities
 * their "mine" page; a user with several identities picks one first.
 */
@Route(path = "/User/UserService")
public class UserServiceImpl implements UserService {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getMainPage(ArrayList<CharSequence> userTypes) {
        if (userTypes.size() > 1) {
            return "/User/IdentityChooseActivity";
        }
        String type = userTypes.isEmpty() ? "" : userTypes.get(0).toString();
        switch (type) {
            case "parent":
                return "/Parents/ParentsActivity";
            case "teacher":
                return "/User/MyTeacherFragment";
            case "leader":
                return "/User/MyLeaderFragment";
            case "security":
                return "/User/MySecurityFragment";
            default:
                return "/User/LoginActivity";
        }
    }
}
