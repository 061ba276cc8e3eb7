/*
 * Shows summary heart-rate figures for one student. The student id comes from the intent under a
 * key equal to this class's simple name. The activity-scoped view model is observed first, and
 * then a request for the student's readings is issued with "hour" as the last argument.
 */
package com.lanlador.security.ui.heartRate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.lanlador.security.R;

public class HeartRateCheckDetailActivity extends BaseActivity<HeartRateCheckDetailDelegate> {

    private static final String TAG = HeartRateCheckDetailActivity.class.getSimpleName();

    private String studentId;

    public static void startAction(Activity activity, String studentId) {
        Intent intent = new Intent(activity, HeartRateCheckDetailActivity.class);
        intent.putExtra(TAG, studentId);
        activity.startActivity(intent);
    }

    @Override
    protected Class<HeartRateCheckDetailDelegate> getDelegateClass() {
        return HeartRateCheckDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        viewDelegate.setTitle("这是时间", R.drawable.ic_chevron_left_wihte, v -> finish());

        HeartRateCheckViewModel viewModel = ViewModelProviders.of(this).get(HeartRateCheckViewModel.class);

        // Null or empty results are ignored, so the delegate never receives an empty list it
        // cannot summarise.
        viewModel.getHeartRateLiveData().observe(this, dataList -> {
            if (dataList == null) return;
            if (dataList.size() > 0) {
                viewDelegate.setChildrenHeartRate(dataList);
            }
        });

        viewModel.getHeartRateRecordData("918487", "1", studentId, "hour");

    }

}
