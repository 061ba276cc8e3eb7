/*
 * Shows a student's details and today's heart-rate readings, and starts a new check from a button.
 * onCreate reads the student id, hands the delegate a list that it keeps appending to, and
 * observes two view models: one for the student's profile and errors, one for the readings. Both
 * requests go out only when a student id is present. The check screen is started for a result, and
 * when it returns OK under its request code this screen closes too.
 */
package com.lanlador.security.ui.heartRate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.heartRate.HeartRateRecordBean;
import com.lanlador.security.ui.commonViewModel.StudentViewModel;

import java.util.ArrayList;
import java.util.List;

public class HeartRateCheckRecordActivity extends BaseActivity<HeartRateCheckRecordDelegate> {
    private static final String TAG = HeartRateCheckRecordActivity.class.getSimpleName();

    private String studentId;
    private List<HeartRateRecordBean.DataDao> recordList = new ArrayList<>();

    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, HeartRateCheckRecordActivity.class);
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<HeartRateCheckRecordDelegate> getDelegateClass() {
        return HeartRateCheckRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        viewDelegate.setTile(R.string.heart_rate_title, R.drawable.ic_chevron_left_wihte, v -> finish());
        StudentViewModel studentViewModel = ViewModelProviders.of(this).get(StudentViewModel.class);

        //error
        studentViewModel.getErrorInfo().observe(this, ex -> ToastUtils.show(ex.getMessage()));

        // 学生detail
        studentViewModel.getStudentDataLiveData(this).observe(this, dataDao -> {
            if (dataDao != null) {
                viewDelegate.setChildrenDetailData(dataDao);
            }
        });

        // The adapter is built over recordList itself, so appending and then calling
        // notifyDataSetChanged is enough to refresh it. This call must come before the readings
        // observer, which calls notifyDataSetChanged.
        viewDelegate.setHeartRateRecordData(recordList);

        HeartRateCheckViewModel model = ViewModelProviders.of(this).get(HeartRateCheckViewModel.class);
        model.getHeartRateLiveData().observe(this, dataList -> {
            // Each emission is appended to the readings already shown rather than replacing them.
            recordList.addAll(dataList);
            viewDelegate.notifyDataSetChanged();
        });

        if (!TextUtils.isEmpty(studentId)) {
            studentViewModel.getStudentDetailData(studentId);
            model.getHeartRateRecordData("918487", "1", studentId, "today");

        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // startAction launches with startActivityForResult, which is what delivers the result
        // handled in onActivityResult.
        viewDelegate.setOnClickListener(R.id.heart_rate_check_btn,
                v -> HeartRateCheckStartActivity.startAction(this, studentId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == HeartRateCheckStartActivity.REQUEST_CODE) {
            finish();
        }
    }
}
