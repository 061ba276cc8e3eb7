/*
 * Shows one student's profile and location. `onCreate` reuses or adds a map `LocationFragment` in
 * `children_detail_fl`, reads the student id from the intent, and observes the ViewModel's detail
 * LiveData. `onResume` fetches the data again each time the screen returns to the foreground. The
 * observer keeps the latest detail, hands it to the delegate, and moves the map marker when both
 * coordinates are positive. The kept detail is also what the menu button passes to the health
 * management screen, and the scroll listener shows or hides the bottom bar.
 */
package com.lanlador.security.ui.children;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.lanlador.map.ui.LocationFragment;
import com.lanlador.security.R;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.ui.children.management.ChildrenHealthManagementActivity;
import com.lanlador.security.widget.ScrollLayout;

public class ChildrenDetailActivity extends BaseActivity<ChildrenDetailDelegate> {
    private static final String TAG = "ChildrenDetailActivity";
    private LocationFragment mLoactionFragment;
    private ChildrenDetailViewModel viewModel;
    private String studentId;
    private ChildrenDetailData childrenDetail;

    /**
     * The extra is stored under `TAG`, the same key `onCreate` reads it back with.
     */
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
        // After recreation the fragment manager has already restored the map fragment, so it is
        // reused instead of stacking a second one into the container.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.children_detail_fl);
        if (restored instanceof LocationFragment) {
            mLoactionFragment = (LocationFragment) restored;
        } else {
            // The router result is cast directly, so the route must resolve to a
            // `LocationFragment`.
            mLoactionFragment = (LocationFragment) ARouter.getInstance().build("/Map/LocationFragment").navigation();
            addMapViewFragment(mLoactionFragment);
        }

        studentId = getIntent().getStringExtra(TAG);
        // The listener field is assigned when the activity is constructed, so it is already set by
        // the time `onCreate` runs.
        if (mOnScrollChangedListener != null)
            viewDelegate.setScrollLayout(mOnScrollChangedListener);

        viewModel = ViewModelProviders.of(this).get(ChildrenDetailViewModel.class);
        // A null value is stored too, which leaves the menu button doing nothing, but only
        // non-null data reaches the views.
        viewModel.getChildrenDetail().observe(this, childrenDetail -> {
            this.childrenDetail = childrenDetail;
            if (childrenDetail != null) {
                initData(childrenDetail);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no student id, no request is made and the screen keeps its layout defaults.
        if (!TextUtils.isEmpty(studentId)) {
            viewModel.fetchChildrenData(this, studentId);
        }
    }

    private void initData(ChildrenDetailData data) {
        viewDelegate.setChildrenDetailData(data);
        // An unparsable or null string becomes 0, so it fails the positive check below. For
        // example, "-33.8" parses but is also skipped, leaving the map where it was.
        double latitude = getParseDouble(data.getStudentLatitude());
        double longitude = getParseDouble(data.getStudentLongitude());
        if (latitude > 0 && longitude > 0) {
            mLoactionFragment.setUserLocation(latitude, longitude);
        }
    }

    /**
     * `Double.parseDouble` throws `NullPointerException` for null and `NumberFormatException` for
     * bad text; both are caught here.
     */
    private double getParseDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void addMapViewFragment(Fragment fragment) {
        // The transaction is recorded on the back stack, but `onBackPressed` finishes the activity
        // rather than popping it.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.children_detail_fl, fragment).commit();
    }

    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                } else if (precent < 0) {
                    precent = -1;
                } else {
                    precent = precent;
                }
            }
            Logger.d(TAG, " currentProgress =" + currentProgress);
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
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

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackClick(view -> finish());
        viewDelegate.setMenuClick(v -> {
            Logger.d(TAG, "childrenDetail:" + childrenDetail);
            if (childrenDetail != null) {
                ChildrenHealthManagementActivity.startAction(ChildrenDetailActivity.this, childrenDetail);
            }
        });
        // Tapping the bottom bar opens the scroll layout, and tapping the top content closes it
        // again.
        viewDelegate.setOnClickListener(R.id.children_detail_bottom_ll, view -> viewDelegate.openScrollLayout());
        viewDelegate.setOnClickListener(R.id.content_llt_top, view -> viewDelegate.getScrollLayout().setToClosed());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
