/*
 * Shows one of four student lists, picked by the type string passed to startAction: interest
 * classes open for sign-up, classes in progress, finished classes, or the growth record. onCreate
 * reads the type and both student ids from the Intent and sets the title from titleMap. It then
 * binds courseList to the delegate's adapter, observes three LiveData streams of
 * InterestClassIndexViewModel, and sends the one request that matches the type. The sign-up and
 * in-progress streams refill courseList in place, while the finished stream hands its own list to
 * a separate adapter. Tapping an item opens a class detail web page through onCourseDetailWeb.
 */
package com.lanlador.zkzx.center.ui.interestClass.courseQuestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.recommend.PlayGroupCourseBean;
import com.lanlador.zkzx.center.ui.interestClass.InterestClassIndexViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * course_question_activity
 * 兴趣班 可报名  学习中  已学习
 * 成长档案
 */
public class CourseAndQuestionActivity extends BaseActivity<CourseAndQuestionDelegate> {
    private static final String TAG = "CourseAndQuestionActivity";

    /**
     * Holds one of the four *_TYPE constants, or any other string the caller passed; it selects
     * the title, the request and the click behaviour.
     */
    private String mType;
    private String mStudentId;
    private String mStudentUserId;

    public static final String ACTIVITY_TYPE = "activity";
    public static final String COURSE_TYPE = "course";
    public static final String QUESTION_TYPE = "question";
    public static final String TRACK_RECORD_TYPE = "track_record";
    /**
     * Maps each type constant to its page title; a type that is not a key makes get return null,
     * and that null goes to setTitleView as is.
     */
    private static Map<String, String> titleMap = new HashMap<>();
    {
        // Filled by an instance initializer, so the entries are put again each time an activity is
        // constructed; put with the same keys just overwrites them.
        titleMap.put(ACTIVITY_TYPE,"可报名兴趣班");
        titleMap.put(COURSE_TYPE,"学习中兴趣班");
        titleMap.put(QUESTION_TYPE,"已学习兴趣班");
        titleMap.put(TRACK_RECORD_TYPE,"成长档案");
    }

    /**
     * The extra keys here must match the ones read in onCreate; the student id travels under the
     * key "CourseAndQuestionActivity".
     */
    public static void startAction(Context context, String type, String studentId,String studentUserId) {
        Intent intent = new Intent(context, CourseAndQuestionActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("CourseAndQuestionActivity", studentId);
        intent.putExtra("STUDENT_USER_ID",studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected Class<CourseAndQuestionDelegate> getDelegateClass() {
        return CourseAndQuestionDelegate.class;
    }

    /**
     * Both stay 0 and are passed unchanged to every list request.
     */
    private int page = 0, limit = 0;

    private List<PlayGroupCourseBean.DataDao> courseList = new ArrayList<>();
    private InterestClassIndexViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mType = intent.getStringExtra("TYPE");
        mStudentId = intent.getStringExtra("CourseAndQuestionActivity");
        mStudentUserId = intent.getStringExtra("STUDENT_USER_ID");
        viewDelegate.setTitleView(titleMap.get(mType));

        // 成长档案页显示添加按钮
        if(TRACK_RECORD_TYPE.equals(mType)){
            // Only the growth-record type gets the right-hand add icon, and tapping it shows a
            // short toast.
            viewDelegate.setMenuListener(view -> ToastUtils.show("add"));
        }

        // Must run before any observer fires or setOnItemClickListener is called, since both use
        // the adapter this call creates.
        viewDelegate.setCourseAdapter(courseList);

        viewModel = ViewModelProviders.of(this).get(InterestClassIndexViewModel.class);
        viewModel.getPlaygroupSignUpLiveData().observe(this, dataDaos -> {
            // Cleared first, so a null or empty result leaves an empty list rather than stale
            // rows.
            courseList.clear();
            if (dataDaos != null && dataDaos.size() > 0) {
                courseList.addAll(dataDaos);
            }

            viewDelegate.notifyDataSetChanged();
        });

        viewModel.getPlaygroupStudyLiveData().observe(this, dataDaos -> {
            courseList.clear();
            if (dataDaos != null && dataDaos.size() > 0) {
                courseList.addAll(dataDaos);
            }
            viewDelegate.notifyDataSetChanged();
        });

        viewModel.getPlaygroupCloseLiveData().observe(this, dataDaos -> {
            courseList.clear();
            if (dataDaos != null && dataDaos.size() > 0) {
                // The finished list is not copied into courseList; it goes to a second adapter
                // that replaces the first one on the same RecyclerView, and its click listener
                // reads positions from dataDaos.
                viewDelegate.setCourseFinishAdapter(dataDaos);
                viewDelegate.setFinishOnItemClickListener((adapter, view, position) -> onCourseDetailWeb(dataDaos.get(position).interestCourseClassId,"close",R.string.play_group_close_title));
            }
        });

        // Only one request is sent, chosen by type; the sign-up request takes only the user id,
        // the other two also take the student id. TRACK_RECORD_TYPE and unknown types send none,
        // so their list stays empty.
        if (ACTIVITY_TYPE.equals(mType)) {
            viewModel.getPlaygroupAbleReadData(mStudentUserId, page, limit);
        } else if (COURSE_TYPE.equals(mType)) {
            viewModel.getPlaygroupStudyAvailableData(mStudentUserId,mStudentId, page, limit);
        } else if (QUESTION_TYPE.equals(mType)) {
            viewModel.getPlaygroupStudyClosedData(mStudentUserId,mStudentId, page, limit);
        }


        // Attached to the first adapter, so it serves the sign-up and in-progress lists; finished
        // items use the listener set in the close observer. Each type maps to its own status
        // string and title resource.
        viewDelegate.setOnItemClickListener((adapter, view, position) -> {
            PlayGroupCourseBean.DataDao courseItem = courseList.get(position);
            if (ACTIVITY_TYPE.equals(mType)) {
                onCourseDetailWeb(courseItem.interestCourseClassId,"kedu",R.string.play_group_sign_up_title);
            } else if (COURSE_TYPE.equals(mType)) {
                onCourseDetailWeb(courseItem.interestCourseClassId,"available",R.string.play_group_sunderway_title);
            }
        });
    }

    /**
     * 访问web 兴趣班详情
     */
    private void onCourseDetailWeb(String classId,String status,int title) {
        // Read from shared preferences with a null default; string concatenation turns a null
        // token into the text "null".
        String token = SharedPreferencesUtils.getString("user_token", null);
        // Example: classId 42 and status available gives PLAY_GROUP_DETAIL_WEB +
        // "42?studentUserId=…&status=available&studentId=…&token=…", with each value appended as
        // it is.
        BrowserActivity.startAction(this, title, URLS.PLAY_GROUP_DETAIL_WEB + classId + "?studentUserId=" + mStudentUserId + "&status=" + status + "&studentId=" + mStudentId + "&token=" + token);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        // The back icon closes the screen.
        viewDelegate.setBackClick(view -> finish());
    }

}
