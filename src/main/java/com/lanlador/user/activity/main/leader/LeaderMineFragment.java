/*
 * Leader version of the "mine" page. BaseFragment is given LeaderDelegate, whose layout holds the
 * ids bound here, and bindEvenListener wires each entry to a screen. Three entries open app
 * screens. The home-school entry opens a web page whose address carries the user type, user id and
 * token, read from UserHelper at tap time.
 */
package com.lanlador.user.activity.main.leader;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.mine.collection.CollectionActivity;
import com.lanlador.user.activity.mine.comment.CommentActivity;
import com.common.helper.UserHelper;

/**
 * ARouter looks this fragment up by the path string; it must match callers exactly.
 */
@Route(path = "/User/MyLeaderFragment")
public class LeaderMineFragment extends BaseFragment<LeaderDelegate> {

    /**
     * Tag for the debug line printed when the home-school address is built.
     */
    private static final String TAG = "TeacherFragment";

    @Override
    protected Class<LeaderDelegate> getDelegateClass() {
        // Tells the base fragment which delegate to build, and so which layout this page shows.
        return LeaderDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Adds nothing to the base behaviour; the listeners are set in bindEvenListener.
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void bindEvenListener() {
        // Listeners are bound only while attached to an activity.
        if (getActivity() == null) {
            return;
        }

        // Collection, comment and settings open their screens directly with the current activity.
        viewDelegate.setOnClickListener(R.id.im_me_leader_collection_tv, v->CollectionActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.im_me_leader_comment_tv, v->CommentActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.im_me_leader_setting_tv, v-> SettingActivity.startAction(getActivity()));

        // Opens WEB_MAIN_URL + "homeSchLink?groupId=<user type>&userId=<id>&token=<token>". For
        // type 3, id 42 and token abc, the tail is homeSchLink?groupId=3&userId=42&token=abc.
        viewDelegate.setOnClickListener(R.id.im_me_leader_home_and_school_tv, v-> {
            // Built fresh on each tap, so a login or logout made after the page opened is
            // reflected.
            StringBuilder sb=new StringBuilder();
            sb.append("homeSchLink");
            sb.append("?groupId=");
            sb.append(UserHelper.getInstance().getUserType());
            sb.append("&userId=");
            sb.append(UserHelper.getInstance().getUserId());
            sb.append("&token=");
            sb.append(UserHelper.getInstance().getUserToken());
             // the logged address leaves out the user's token
             Logger.d(TAG,"sb = "+ URLS.WEB_MAIN_URL+"homeSchLink");
             // The browser gets the full address, token included, while the log line above stops
             // at the page name.
             BrowserActivity.startAction(getContext(),R.string.user_jiaxiaotong,URLS.WEB_MAIN_URL+sb.toString());
        });
    }

}
