/*
 * Shows the teacher "mine" page and wires its entries to screens. BaseFragment builds the view
 * from TeacherDelegate and calls bindEvenListener; collections, comments and settings open their
 * activities, while the home-school and leave-record entries open web pages in BrowserActivity.
 * Each page URL is built at tap time from WEB_MAIN_URL, a page name and query parameters read from
 * UserHelper, so it carries the user type and token current at that moment.
 */
package com.lanlador.user.activity.main.teacher;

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
 * 我的-教师
 */
@Route(path = "/User/MyTeacherFragment")
public class TeacherMineFragment extends BaseFragment<TeacherDelegate> {
    /**
     * Tag for the URL logs below.
     */
    private static final String TAG = "TeacherFragment";

    @Override
    protected Class<TeacherDelegate> getDelegateClass() {
        return TeacherDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void bindEvenListener() {
        if (getActivity() == null) {
            return;
        }
        viewDelegate.setOnClickListener(R.id.im_me_teacher_collection_tv, v -> CollectionActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.im_me_teacher_comment_tv, v -> CommentActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.im_me_teacher_setting_tv, v -> SettingActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.im_me_teacher_home_and_school_tv, v -> {
            // For user type 2, user id 7 and token t, this opens WEB_MAIN_URL +
            // "schoolHomeLink?groupId=2&userId=7&token=t".
            StringBuilder sb = new StringBuilder();
            sb.append("schoolHomeLink");
            sb.append("?groupId=");
            sb.append(UserHelper.getInstance().getUserType());
            sb.append("&userId=");
            sb.append(UserHelper.getInstance().getUserId());
            sb.append("&token=");
            sb.append(UserHelper.getInstance().getUserToken());
            // the token is left out of the log
            Logger.d(TAG, "sb = " + URLS.WEB_MAIN_URL + sb.substring(0, sb.indexOf("&token=")));
            BrowserActivity.startAction(getContext(), R.string.user_jiaxiaotong, URLS.WEB_MAIN_URL + sb.toString());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_day_off_record_tv, v -> {
            // The leave-record page gets the user type and token, but no user id.
            StringBuilder sb = new StringBuilder();
            sb.append("qingJiaJiLu");
            sb.append("?groupId=");
            sb.append(UserHelper.getInstance().getUserType());
            sb.append("&token=");
            sb.append(UserHelper.getInstance().getUserToken());
            BrowserActivity.startAction(getActivity(), R.string.user_day_off_record, URLS.WEB_MAIN_URL + sb.toString());
            // the token is left out of the log
            Logger.d(TAG, "url = " + URLS.WEB_MAIN_URL + sb.substring(0, sb.indexOf("&token=")));
        });

    }
}
