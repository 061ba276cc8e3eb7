package com.lanlador.user.activity.main.teacher;

import com.androidkit.base.BaseDelegate;
import com.lanlador.user.R;

/**
 * View of the teacher "mine" page: a list of entries that TeacherMineFragment wires to screens.
 */
public class TeacherDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_mine_teacher_fragment;
    }
}
