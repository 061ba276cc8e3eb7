/*
 * Lets the user pick a check duration and then submit a heart-rate check for one student. Picking
 * a duration stores the minutes in shared preferences keyed by the student id and shows the chosen
 * label. Submitting stores the current time under a separate key, opens the detail screen and
 * returns OK. That result lets the launching record screen close itself, leaving the detail screen
 * in its place.
 */
package com.lanlador.security.ui.heartRate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.androidkit.utils.TimeUtil;
import com.common.dialog.DialogFactory;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.security.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateCheckStartActivity extends BaseActivity<HeartRateCheckStartDelegate> {

    private static final String TAG = HeartRateCheckStartActivity.class.getSimpleName();

    /**
     * A launching screen compares its onActivityResult request code with this value to tell this
     * screen's result apart.
     */
    public static final int REQUEST_CODE = 2201;

    private String studentId;

    public static void startAction(Activity activity, String studentId) {
        Intent intent = new Intent(activity, HeartRateCheckStartActivity.class);
        intent.putExtra(TAG, studentId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Class<HeartRateCheckStartDelegate> getDelegateClass() {
        return HeartRateCheckStartDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        viewDelegate.setTitle(R.string.heart_rate_check_start_title, R.drawable.ic_chevron_left_wihte,
                v -> finish());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.heart_check_start_layout, v -> showBottomDialog());
        viewDelegate.setOnClickListener(R.id.heart_check_submit, v -> submitCheck());
    }

    private void submitCheck() {
        // 保存提交时的当前时间, under a key of its own: studentId holds the chosen minutes.
        SharedPreferencesUtils.setString(studentId + "_submit_time", TimeUtil.getCurrentDataAndTime());
        // The detail screen is started before finish, so it opens over the record screen, which
        // then closes when it receives RESULT_OK.
        HeartRateCheckDetailActivity.startAction(this, studentId);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void showBottomDialog() {
        List<String> list = new ArrayList<>();
        list.add("5分钟");
        list.add("15分钟");
        list.add("30分钟");
        // Maps the picked index to minutes: picking index 1 stores 15 under the student id key and
        // shows the second label, "15分钟".
        DialogFactory.createSelectTimeDialog(list, (index) -> {
            int time = 0;
            if (index == 0) {
                time = 5;
            } else if (index == 1) {
                time = 15;
            } else if (index == 2) {
                time = 30;
            }
            SharedPreferencesUtils.setInt(studentId, time);


            viewDelegate.setCheckLongTime(list.get(index));

        }).show(getSupportFragmentManager(), TAG);
    }
}
