package com.lanlador.user.activity.mine.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;

/**
 * 我的收藏: the list of the user's collections; it shows its empty state while there are none.
 */
public class CollectionActivity extends BaseActivity<CollectionDelegate> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, CollectionActivity.class));
    }

    @Override
    protected Class<CollectionDelegate> getDelegateClass() {
        return CollectionDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setBackListener(v -> finish());
    }
}
