/*
 * Shows the security staff "mine" page and wires its entries to screens. BaseFragment builds the
 * view from SecurityDelegate, whose class this fragment names, and calls bindEvenListener to
 * attach the click handlers. Collections, comments and settings are opened by their activity
 * classes; the three record lists are opened by ARouter path.
 */
package com.lanlador.user.activity.main.security;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.base.BaseFragment;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.mine.collection.CollectionActivity;
import com.lanlador.user.activity.mine.comment.CommentActivity;

@Route(path = "/User/MySecurityFragment")
public class SecurityMineFragment extends BaseFragment<SecurityDelegate> {

    private static final String TAG="SecurityFragment";

    @Override
    protected Class<SecurityDelegate> getDelegateClass() {
        return SecurityDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void bindEvenListener() {
        // With no activity attached, no entry gets a listener.
        if (getActivity() == null) {
            return;
        }

        viewDelegate.setOnClickListener(R.id.user_me_security_collections_tv, v->CollectionActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.user_me_security_comment_tv, v->CommentActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.user_me_security_setting_tv, v-> SettingActivity.startAction(getActivity()));
        // The record screens are found by path string when tapped, so this module names no class
        // of theirs.
        viewDelegate.setOnClickListener(R.id.user_me_security_accident_tv,v-> ARouter.getInstance().build("/Security/AccidentRecordActivity").navigation());
        viewDelegate.setOnClickListener(R.id.user_me_security_inspection_tv,v-> ARouter.getInstance().build("/Security/InspectionRecordActivity").navigation());
        viewDelegate.setOnClickListener(R.id.user_me_security_danger_tv,v-> ARouter.getInstance().build("/Security/HiddenDangerRecordActivity").navigation());
    }

}
