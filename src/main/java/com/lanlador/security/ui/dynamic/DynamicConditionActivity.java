/*
 * Opens a screen that shows a feed of moments for one organisation. The screen uses one
 * DynamicConditionFragment, placed in a view pager through the delegate. startAction puts the type
 * and the org id into the intent, and onCreate reads them back. The org id is passed on to the
 * fragment and to the release screen that the camera button opens. The type and the tab titles
 * from resources go to setViewPager.
 */
package com.lanlador.security.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.ui.dynamic.release.DynamicReleaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Security/DynamicConditionActivity")
public class DynamicConditionActivity extends BaseActivity<DynamicConditionDelegate> {
    private static final String TAG = "DynamicConditionActivity";
    private List<Fragment> fragments = new ArrayList<>();
    private String mOrgId;

    public static void startAction(Context context, int type, String orgId) {
        Intent intent = new Intent(context, DynamicConditionActivity.class);
        // The type is stored under the TAG string as its extra key, and onCreate reads it back
        // with that same key, so the two must change together.
        intent.putExtra(TAG, type);
        intent.putExtra("ORG_ID", orgId);
        context.startActivity(intent);
    }

    @Override
    protected Class<DynamicConditionDelegate> getDelegateClass() {
        return DynamicConditionDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrgId = getIntent().getStringExtra("ORG_ID");
        // If no type was passed, it defaults to 0.
        int type = getIntent().getIntExtra(TAG, 0);
        String[] tabArray = getResources().getStringArray(R.array.dynamicTab);
        // The fragment always gets index 0, whatever the type is; the type only reaches
        // setViewPager.
        fragments.add(DynamicConditionFragment.startAction(0, mOrgId));
        viewDelegate.setViewPager(getSupportFragmentManager(), fragments, tabArray, type);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> {
            // The soft keyboard is hidden first so it does not stay open after the activity
            // finishes.
            KeyBoardUtils.hideSoftInput(DynamicConditionActivity.this);
            finish();
        });
        viewDelegate.setSearchListener(v -> {
            ToastUtils.show("search");
        });
        viewDelegate.setCameraListener(v -> {
            DynamicReleaseActivity.startAction(DynamicConditionActivity.this, mOrgId);
        });
    }
}
