/*
 * Shows a student's attendance records. The student id arrives as an intent extra. A list shared
 * with the delegate's adapter is filled from the view model's LiveData, and the adapter is told to
 * refresh on each delivery. The request is sent only when the LiveData holds no value, so a
 * recreated screen reuses the retained result instead of fetching again.
 */
package com.lanlador.security.ui.course.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.lanlador.security.R;
import com.lanlador.security.dao.course.AttendanceRecordBean;

import java.util.ArrayList;
import java.util.List;

// 课程考勤纪录
public class AttendanceRecordActivity extends BaseActivity<AttendanceRecordDelegate> {
    /**
     * Also used as the intent extra key, so startAction and onCreate agree on it.
     */
    private static String TAG = "AttendanceRecordActivity";
    private AttendanceRecordViewModel viewModel;
    private AttendanceRecordBean mDataDao;
    private String studentId;
    private List<AttendanceRecordBean.DataDao> recordList;

    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, AttendanceRecordActivity.class);
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }


    @Override
    protected Class<AttendanceRecordDelegate> getDelegateClass() {
        return AttendanceRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra(TAG);
        viewDelegate.setTitle(R.string.course_attendance_record_title, v -> finish());
        recordList = new ArrayList<>();
        // The adapter keeps this same list, so later addAll calls here become visible after
        // notifyDataSetChanged.
        viewDelegate.setAttendanceAdapterData(recordList);

        viewModel = ViewModelProviders.of(this).get(AttendanceRecordViewModel.class);
        viewModel.getDataDaoMutableLiveData().observe(this, new Observer<AttendanceRecordBean>() {
            @Override
            public void onChanged(@Nullable AttendanceRecordBean dataDao) {
                if (dataDao != null && dataDao.data != null) {
                    mDataDao = dataDao;
                    // Appends rather than replaces, so every delivered result adds its rows; after
                    // recreation the list starts empty and the retained value fills it once.
                    recordList.addAll(dataDao.data);
                    viewDelegate.notifyDataSetChanged();
                }
            }
        });
        if (viewModel.getDataDaoMutableLiveData().getValue() == null) {
            viewModel.getAttendanceRecordData(studentId, null, null);
        }
    }
}
