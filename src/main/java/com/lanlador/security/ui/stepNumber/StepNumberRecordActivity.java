/*
 * Shows a student's header details and a list of step records. onCreate reads the student id and
 * observes a StudentViewModel for the header and for errors. It hands the delegate the stepsDaos
 * list, then observes a SecurityContentViewModel whose results are appended to that same list
 * before the adapter is told to redraw. Both requests go out only after every observer is
 * registered, and only when the id is non-empty.
 */
package com.lanlador.security.ui.stepNumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeChildrenStepBean;
import com.lanlador.security.ui.commonViewModel.StudentViewModel;
import com.lanlador.security.ui.main.content.SecurityContentViewModel;

import java.util.ArrayList;
import java.util.List;

public class StepNumberRecordActivity extends BaseActivity<StepNumberRecordDelegate> {

    private final static String TAG = "StepNumberRecordActivity";
    private String mStudentId;
    /**
     * The adapter holds this very list, so items added here appear after notifyDataSetChanged
     * without building a new adapter.
     */
    private List<AuthorizeChildrenStepBean.DataDao.DetailStepsDao> stepsDaos = new ArrayList<>();

    public static void startActivity(Context context, String studentId) {
        Intent intent = new Intent(context, StepNumberRecordActivity.class);
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<StepNumberRecordDelegate> getDelegateClass() {
        return StepNumberRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStudentId = getIntent().getStringExtra(TAG);
        viewDelegate.setTile(R.string.step_number_record_title, R.drawable.ic_chevron_left_wihte, v -> finish());

        StudentViewModel studentModel = ViewModelProviders.of(this)
                .get(StudentViewModel.class);

        studentModel.getErrorInfo()
                .observe(this, e -> ToastUtils.show(e.getMessage()));

        studentModel.getStudentDataLiveData(this).observe(this, dao -> {
            if (dao != null) {
                viewDelegate.setChildrenDetailData(dao);
            }
        });

        // Must run before the step observer can fire, because notifyDataSetChanged uses the
        // adapter created here.
        viewDelegate.setStepNumberRecordData(stepsDaos);

        SecurityContentViewModel securityContentModel = ViewModelProviders.of(this).get(SecurityContentViewModel.class);
        securityContentModel.getChildrenStepMutableLiveData().observe(this, dao -> {
            if (dao != null && dao.detailSteps != null) {
                // Each non-null result is appended rather than swapped in, so the list grows with
                // every emission.
                stepsDaos.addAll(dao.detailSteps);
            }
            // Runs even for a null result, which redraws the list unchanged.
            viewDelegate.notifyDataSetChanged();
        });

        // With a missing or empty id nothing is requested, so the header stays blank and the list
        // stays empty.
        if (!TextUtils.isEmpty(mStudentId)) {
            studentModel.getStudentDetailData(mStudentId);
            securityContentModel.getChildrenStepNumber(this, "", "918487", "1", mStudentId);
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.step_number_record_select_time_btn, v -> {

        });
    }
}
