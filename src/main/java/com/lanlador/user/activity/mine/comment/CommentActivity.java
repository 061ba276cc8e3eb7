package com.lanlador.user.activity.mine.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;

/**
 * 我的评论: the list of the user's comments; it shows its empty state while there are none.
 */
public class CommentActivity extends BaseActivity<CommentDelegate> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, CommentActivity.class));
    }

    @Override
    protected Class<CommentDelegate> getDelegateClass() {
        return CommentDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setBackListener(v -> finish());
    }
}
