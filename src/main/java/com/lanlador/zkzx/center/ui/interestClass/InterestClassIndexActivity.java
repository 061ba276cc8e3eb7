/*
 * Shows a student's interest classes as three short lists and opens a web detail page when an item
 * is tapped. onCreate reads the current student ids from shared preferences and subscribes to the
 * view model's three LiveData lists. It then asks for page 1 of each list with a limit of 3, and
 * every list that arrives rebuilds the matching RecyclerView adapter through the delegate. A
 * ChildrenChangeEven from EventBus replaces the ids and reloads all three lists. The EventBus
 * registration made in onCreate is removed in onDestroy.
 */
package com.lanlador.zkzx.center.ui.interestClass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.bus.event.NewsFragmentTabEven;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.ui.interestClass.courseQuestion.CourseAndQuestionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterestClassIndexActivity extends BaseActivity<InterestIndexClassDelegate> {
    /**
     * Starts the screen with no extras; the student shown comes from shared preferences or from a
     * later ChildrenChangeEven.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, InterestClassIndexActivity.class));
    }

    private String mStudentId;
    private String mStudentUserId;
    private String mGradeId;
    private String mStudentName;
    private String mSchoolId;
    private String mHeadPath;

    @Override
    protected Class<InterestIndexClassDelegate> getDelegateClass() {
        return InterestIndexClassDelegate.class;
    }

    private InterestClassIndexViewModel viewModel;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onChildrenUpdateEven would never be called; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Either id is null if its key was never stored, and that value is passed on to the
        // requests and detail links as it is.
        mStudentId = SharedPreferencesUtils.getString("current_student_id", null);
        mStudentUserId = SharedPreferencesUtils.getString("current_student_user_id", null);
        viewModel = ViewModelProviders.of(this).get(InterestClassIndexViewModel.class);
        viewModel.getPlaygroupSignUpLiveData().observe(this, (list) -> {
            viewDelegate.setActivityAdapter(list);
            // This runs after setActivityAdapter because the delegate attaches the listener to the
            // adapter that call just created. The lambda captures this emission's list, so
            // position indexes into the same list the adapter shows.
            viewDelegate.setSignUpItemClickListener(((adapter, view, position) -> {
                onCourseDetailWeb(list.get(position).interestCourseClassId,"kedu",R.string.play_group_sign_up_title);
            }));
        });
        viewModel.getPlaygroupStudyLiveData().observe(this, (list) -> {
            // Null results are skipped, so the lists shown before stay on screen. The
            // sign-up observer above has no such check.
            if (list != null) {
                viewDelegate.setCourseAdapter(list);
                viewDelegate.setStudyItemClickListener(((adapter, view, position) -> {
                    onCourseDetailWeb(list.get(position).interestCourseClassId,"available",R.string.play_group_sunderway_title);

                }));
            }
        });
        viewModel.getPlaygroupCloseLiveData().observe(this, (list) -> {
            if (list != null) {
                viewDelegate.setQuestionAdapter(list);
                viewDelegate.setCloseItemClickListener(((adapter, view, position) -> {
                    onCourseDetailWeb(list.get(position).interestCourseClassId,"close",R.string.play_group_close_title);
                }));
            }
        });
        // First load of each section asks for page 1 with limit 3, that is, the first three
        // entries the server returns.
        viewModel.getPlaygroupAbleReadData(mStudentUserId, 1, 3);
        viewModel.getPlaygroupStudyAvailableData(mStudentUserId, mStudentId, 1, 3);
        viewModel.getPlaygroupStudyClosedData(mStudentUserId, mStudentId, 1, 3);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven even) {
        // The new ids replace the ones read from preferences, so the reloads below, the section
        // buttons and the detail links all use the selected child from now on.
        mStudentId = even.studentId;
        mStudentUserId = even.studentUserId;
        mGradeId = even.gradeId;
        mStudentName = even.studentName;
        mSchoolId = even.schoolId;
        mHeadPath = even.headPath;
        viewModel.getPlaygroupAbleReadData(mStudentUserId, 1, 3);
        viewModel.getPlaygroupStudyAvailableData(mStudentUserId, mStudentId, 1, 3);
        viewModel.getPlaygroupStudyClosedData(mStudentUserId, mStudentId, 1, 3);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.addBackListener(v -> {

            finish();
        });
        // This button opens no screen; it posts NewsFragmentTabEven(4) for an EventBus subscriber
        // to handle.
        viewDelegate.setOnClickListener(R.id.security_children_place_news, (v) -> {
            EventBus.getDefault().post(new NewsFragmentTabEven(4));
        });
        viewDelegate.setOnClickListener(R.id.security_children_place_activity, (v) -> {
            CourseAndQuestionActivity.startAction(this, "activity", mStudentId, mStudentUserId);
        });
        viewDelegate.setOnClickListener(R.id.security_children_place_course, (v) -> {
            CourseAndQuestionActivity.startAction(this, "course", mStudentId, mStudentUserId);
        });
        viewDelegate.setOnClickListener(R.id.security_children_place_question, (v) -> {
            CourseAndQuestionActivity.startAction(this, "question", mStudentId, mStudentUserId);
        });
    }

    /**
     * Builds the link as PLAY_GROUP_DETAIL_WEB + class id + query string. For id 12, status close,
     * ids u1 and s1 and token t, the result ends in
     * 12?studentUserId=u1&status=close&studentId=s1&token=t. Values are concatenated without URL
     * encoding, so a null id or token becomes the text "null". The token is read again from
     * preferences on every tap.
     */
    private void onCourseDetailWeb(String bean,String status,int title) {
            String studentUserId = mStudentUserId;
            String studentId=mStudentId;
            String token = SharedPreferencesUtils.getString("user_token",null);
            BrowserActivity.startAction(this,title,   URLS.PLAY_GROUP_DETAIL_WEB+ bean +"?studentUserId="+studentUserId+"&status="+status+"&studentId="+studentId+"&token="+token );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
