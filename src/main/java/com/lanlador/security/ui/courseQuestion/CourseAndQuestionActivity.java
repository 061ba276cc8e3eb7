/*
 * Shows one list of interest classes for a student; the TYPE extra set by startAction decides
 * which list. onCreate reads the extras and takes the title from a static map. It then connects
 * three ViewModel LiveData streams to a shared course list and sends the single request that
 * matches the type. Tapping an item opens a web detail page in BrowserActivity; its URL carries
 * the student ids, a status string and the current user token.
 */
package com.lanlador.security.ui.courseQuestion;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.dao.recommend.PlayGroupCourseBean;
import com.lanlador.security.ui.main.childrenPalace.ParentChildrenPalaceViewModel;
import com.common.helper.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAndQuestionActivity extends BaseActivity<CourseAndQuestionDelegate> {
    private static final String TAG = "CourseAndQuestionActivity";
    public static final String ACTIVITY_TYPE = "activity";
    public static final String COURSE_TYPE = "course";
    public static final String QUESTION_TYPE = "question";

    public static final String TRACK_RECORD_TYPE = "track_record";
    /**
     * Maps each type constant to its screen title; a type missing from the map gives a null title.
     */
    private static Map<String,String> titleMap = new HashMap<>();
    static {
        titleMap.put(ACTIVITY_TYPE,"可报名兴趣班");
        titleMap.put(COURSE_TYPE,"学习中兴趣班");
        titleMap.put(QUESTION_TYPE,"已学习兴趣班");
        titleMap.put(TRACK_RECORD_TYPE,"成长档案");
    }

    private String mType;
    private String mStudentId;

    private String mStudentUserId;

    private ParentChildrenPalaceViewModel viewModel;

    /**
     * The student id is stored under the key "CourseAndQuestionActivity", and onCreate reads it
     * back with that same key.
     */
    public static void startAction(Context context, String type, String studentId,String studentUserId) {
        Intent intent = new Intent(context, CourseAndQuestionActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("CourseAndQuestionActivity", studentId);
        intent.putExtra("STUDENT_USER_ID", studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected Class<CourseAndQuestionDelegate> getDelegateClass() {

        return CourseAndQuestionDelegate.class;
    }

    /**
     * page and limit stay 0 and are passed unchanged to every request.
     */
    private int page = 0;
    private int limit = 0;

    /**
     * Shared backing list for the course adapter; observers clear it and refill it in place, so
     * the adapter keeps the same list reference.
     */
    private List<PlayGroupCourseBean.DataDao> courseList  = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mType = intent.getStringExtra("TYPE");
        mStudentId = intent.getStringExtra("CourseAndQuestionActivity");
        mStudentUserId = intent.getStringExtra("STUDENT_USER_ID");
        viewDelegate.setTitleView(titleMap.get(mType));
        if (TRACK_RECORD_TYPE.equals(mType)) {
            viewDelegate.setMenuListener(view -> ToastUtils.show("add"));
        }

        // The adapter has to exist before the observers below call notifyDataSetChanged and before
        // setOnItemClickListener is called.
        viewDelegate.setCourseAdapter(courseList);

        viewModel = ViewModelProviders.of(this).get(ParentChildrenPalaceViewModel.class);

        viewModel.getPlaygroupSignUpLiveData().observe(this, dataDaos -> {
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

        // The closed list switches to a separate finish adapter bound to the received list, not to
        // courseList, and its clicks open details with status "close". A null or empty result only
        // clears courseList.
        viewModel.getPlaygroupCloseLiveData().observe(this, datas -> {
            courseList.clear();
            if (datas != null && datas.size() > 0) {
                viewDelegate.setCourseFinishAdapter(datas);
                viewDelegate.setFinishOnItemClickListener((adapter, view, i) ->
                        onCourseDetailWeb(datas.get(i).interestCourseClassId, "close",
                                R.string.play_group_close_title));

            }
        });

        // At most one request is sent, chosen by type; TRACK_RECORD_TYPE or an unknown type sends
        // nothing, so the list stays empty. The activity-type request does not include the student
        // id.
        if (ACTIVITY_TYPE.equals(mType)) {
            viewModel.getPlaygroupAbleReadData(mStudentUserId, page, limit);
        }else if (COURSE_TYPE.equals(mType)) {
            viewModel.getPlaygroupStudyAvailableData(mStudentUserId, mStudentId, page, limit);
        }else if (QUESTION_TYPE.equals(mType)) {
            viewModel.getPlaygroupStudyClosedData(mStudentUserId, mStudentId, page, limit);
        }


        // Taps open details only for the activity type (status "kedu") and the course type (status
        // "available"); in other types a tap does nothing.
        viewDelegate.setOnItemClickListener((adapter, view, i) -> {
            PlayGroupCourseBean.DataDao dataDao = courseList.get(i);

            if (ACTIVITY_TYPE.equals(mType)) {
                onCourseDetailWeb(dataDao.interestCourseClassId, "kedu",
                        R.string.play_group_sign_up_title);
            }else if (COURSE_TYPE.equals(mType)) {
                onCourseDetailWeb(dataDao.interestCourseClassId, "available",
                        R.string.play_group_sunderway_title);

            }


        });
    }


    /**
     * Builds the URL by concatenation. For example, class 12, user u1, status available and
     * student s1 give PLAY_GROUP_DETAIL_WEB +
     * "12?studentUserId=u1&status=available&studentId=s1&token=" followed by the current user
     * token.
     */
    private void onCourseDetailWeb(String classId,String roomType,int nameId) {
        String studentUserId = mStudentUserId;
        String studentId = mStudentId;
        String token  = UserHelper.getInstance().getUserToken();
        BrowserActivity.startAction(CourseAndQuestionActivity.this,
                nameId
                ,URLS.PLAY_GROUP_DETAIL_WEB + classId +"?"
                        + "studentUserId=" + studentUserId
                        +"&status=" + roomType
                        +"&studentId=" + studentId
                        +"&token=" + token);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        // The left title icon finishes the activity.
        viewDelegate.setBackClick(view -> finish());
    }
}
