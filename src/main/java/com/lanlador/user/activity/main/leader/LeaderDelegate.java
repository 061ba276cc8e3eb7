package com.lanlador.user.activity.main.leader;

import com.androidkit.base.BaseDelegate;
import com.lanlador.user.R;

/**
 * View of the leader "mine" page: a list of entries that LeaderMineFragment wires to screens.
 */
public class LeaderDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_mine_leader_fragment;
    }
}
