/*
 * Shows a child's detail screen: profile and health data in a delegate, plus a map fragment placed
 * at the child's location. onCreate reuses or creates the map fragment, attaches the scroll-layout
 * listener and starts observing ChildrenDetailViewModel. onResume then requests fresh data for the
 * student id from the intent each time the screen comes back. Each result is stored for the
 * top-right menu and, when non-null, pushed into the delegate and the map.
 */
package com.lanlador.security.activity.children;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.map.LocationFragment;
import com.lanlador.security.R;
import com.lanlador.security.activity.children.management.ChildrenHealthManagementActivity;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.widget.ScrollLayout;

public class ChildrenDetailActivity extends BaseActivity<ChildrenDetailDelegate> {

    private static final String TAG = "ChildrenDetailActivity";
    private ChildrenDetailViewModel viewModel;
    private String studentId;
    private LocationFragment mLoactionFragment;
    private ChildrenDetailData childrenDetail;

    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, ChildrenDetailActivity.class);
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<ChildrenDetailDelegate> getDelegateClass() {
        return ChildrenDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the map fragment in the
        // container, so it is reused; adding a new one would put a second map there.
        Fragment restored = savedInstanceState != null
                ? getSupportFragmentManager().findFragmentById(R.id.children_detail_fl) : null;
        if (restored instanceof LocationFragment) {
            mLoactionFragment = (LocationFragment) restored;
        } else {
            mLoactionFragment = (LocationFragment) ARouter.getInstance()
                    .build("/Map/LocationFragment")
                    .navigation();
            addMapViewFragment(mLoactionFragment);
        }
        // The student id travels in the intent under the TAG key set by startAction.
        studentId = getIntent().getStringExtra(TAG);
        if (mOnScrollChangedListener != null) {
            viewDelegate.setScrollLayout(mOnScrollChangedListener);
        }
        viewModel = ViewModelProviders.of(this).get(ChildrenDetailViewModel.class);
        viewModel.getChildrenDetail().observe(this, detailData -> {
            // The field is set even when the value is null, in which case the menu button falls
            // back to its toast.
            childrenDetail = detailData;
            if (detailData != null) {
                initData(detailData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sends a new request, so data changed elsewhere shows up on return; an empty
        // id sends nothing.
        if (!TextUtils.isEmpty(studentId)) {
            viewModel.fetchChildrenData(this, studentId);
        }
    }

    /**
     * 初始化数据
     */
    private void initData(ChildrenDetailData detailData) {
        viewDelegate.setChildrenDetailData(detailData);
        double latitude = detailData.getStudentLatitude();
        double longitude = detailData.getStudentLongitude();
        // Both coordinates must be above zero, otherwise the map is not moved: 31.2, 121.5 is
        // passed on, while 0, 0 or any negative value is skipped.
        if (latitude > 0 && longitude > 0) {
            mLoactionFragment.setUserLocation(latitude, longitude);
        }
    }

    public void addMapViewFragment(Fragment mapViewFragment) {
        // The fragment is added to the container as a back-stack entry.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .add(R.id.children_detail_fl, mapViewFragment).commit();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());
        viewDelegate.setOnClickListener(R.id.iv_top_right, view -> {
            if (childrenDetail != null) {
                ChildrenHealthManagementActivity.startAction(ChildrenDetailActivity.this,childrenDetail);
            } else {
                ToastUtils.show("");
            }
        });
        viewDelegate.setOnClickListener(R.id.children_detail_bottom_ll, view -> {
            // A tap on the bottom bar opens the scroll layout, and a tap on the top content area
            // closes it again.
            viewDelegate.openScrollLayout();
        });
        viewDelegate.setOnClickListener(R.id.content_llt_top, view -> {
            viewDelegate.getScrollLayout().setToClosed();
        });
    }


    @Override
    public void onBackPressed() {
        // Because the activity finishes directly, one back press closes the screen rather than
        // first removing the map fragment's back-stack entry.
        finish();
    }

    /**
     * 伸缩布局改变的监听
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                } else if (precent < 0) {
                } else {
                }

            }
            Logger.d(TAG, " currentProgress =" + currentProgress);
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // EXIT shows the bottom bar and OPENED hides it; any other status leaves its
            // visibility unchanged.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                viewDelegate.showBottomLayout(View.VISIBLE);
            }
            if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
                viewDelegate.showBottomLayout(View.GONE);
            }
            Logger.d(TAG, " currentStatus =" + currentStatus);
        }

        @Override
        public void onChildScroll(int top) {
            Logger.d(TAG, " top =" + top);
        }
    };
}
