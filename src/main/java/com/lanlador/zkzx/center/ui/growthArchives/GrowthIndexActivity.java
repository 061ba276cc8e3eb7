/*
 * Shows a student's growth archive as one list that merges four kinds of track records, and opens
 * a web detail page for a tapped record. On create it reads the current student user id from
 * shared preferences, binds the delegate's adapter to a single list it owns, subscribes to the
 * view model's four LiveData streams, then fires four fetches; each result is appended to that
 * list and the adapter refreshed. A ChildrenChangeEven swaps the student, empties the list and
 * fetches again. The header entry and each record open BrowserActivity with credentials and
 * student ids added as query parameters.
 */
package com.lanlador.zkzx.center.ui.growthArchives;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.recommend.TrackRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生成长档案
 */

public class GrowthIndexActivity extends BaseActivity<GrowthIndexDelegate> {

    private String mStudentId;
    private String classId;
    private String mStudentUserId;
    private String mGradeId;
    private String mStudentName;
    private String mSchoolId;
    private GrowthIndexlViewModel growthIndexViewModel;
    /**
     * Shared with the adapter by reference: every observer appends here and click positions index
     * here, so it must stay the same instance for the activity's life.
     */
    private List<TrackRecordBean.DataDao.RecordsDao> recordsDaoList = new ArrayList<>();

    /**
     * Starts the screen with no extras; the student comes from the stored preference read in
     * onCreate.
     */
    public static void newInstance(Context mContext) {
        Intent intent = new Intent(mContext, GrowthIndexActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected Class<GrowthIndexDelegate> getDelegateClass() {
        return GrowthIndexDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the preference is unset; the value is passed as is to all four requests.
        mStudentUserId = SharedPreferencesUtils.getString("current_student_user_id", null);
        recordsDaoList.clear();
        // Must run before setOnItemClickListener and any notifyDataSetChanged, since the delegate
        // creates its adapter here.
        viewDelegate.setTrackRecordAdapter(recordsDaoList);
        growthIndexViewModel = ViewModelProviders.of(this).get(GrowthIndexlViewModel.class);
        // The four observers share one list, so records appear grouped by category in the order
        // responses arrive, not merged by date. A null or empty result appends nothing and skips
        // the refresh.
        growthIndexViewModel.getTrackRecordHonorLiveData().observe(this, recordsDaos -> {
            if (recordsDaos != null && recordsDaos.size() > 0) {
                recordsDaoList.addAll(recordsDaos);
                viewDelegate.notifyDataSetChanged();
            }
        });
        growthIndexViewModel.getTrackRecordModelLiveData().observe(this, recordsDaos -> {
            if (recordsDaos != null && recordsDaos.size() > 0) {
                recordsDaoList.addAll(recordsDaos);
                viewDelegate.notifyDataSetChanged();
            }
        });
        growthIndexViewModel.getTrackRecordRemarkLiveData().observe(this, recordsDaos -> {
            if (recordsDaos != null && recordsDaos.size() > 0) {
                recordsDaoList.addAll(recordsDaos);
                viewDelegate.notifyDataSetChanged();
            }
        });
        growthIndexViewModel.getTrackRecordProductionLiveData().observe(this, recordsDaos -> {
            if (recordsDaos != null && recordsDaos.size() > 0) {
                recordsDaoList.addAll(recordsDaos);
                viewDelegate.notifyDataSetChanged();
            }
        });

        viewDelegate.setOnItemClickListener((adapter, view, position) -> {
            // The position maps straight into recordsDaoList because the adapter shows that same
            // list.
            TrackRecordBean.DataDao.RecordsDao recordsDao = recordsDaoList.get(position);
            // The view model stamps PACESETTER_TYPE, WORK_TYPE and COMMENT_TYPE on model,
            // production and remark records. Any other type opens nothing.
            switch (recordsDao.type) {
                // Each case appends the record's own id for its category to a detail URL;
                // onTrackRecordDetailWeb then adds the query string.
                case TrackRecordBean.HONOR_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_HONOR_WEB + recordsDao.classHonorId, R.string.track_record_honor_title);
                    break;
                case TrackRecordBean.PACESETTER_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_MODEL_WEB + recordsDao.classPacesetterId, R.string.track_record_model_title);
                    break;
                case TrackRecordBean.WORK_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_WORK_WEB + recordsDao.bestWorkId, R.string.track_record_work_title);
                    break;
                case TrackRecordBean.COMMENT_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_COMMENT_WEB + recordsDao.studentCommentId, R.string.track_record_comment_title);
                    break;
                default:
                    break;
            }
        });
        // The four requests run independently; none waits for another.
        growthIndexViewModel.getTrackRecordHonorData(mStudentUserId);
        growthIndexViewModel.getTrackRecordModelData(mStudentUserId);
        growthIndexViewModel.getTrackRecordProductionData(mStudentUserId);
        growthIndexViewModel.getTrackRecordRemarkData(mStudentUserId);
    }

    /**
     * 根据不同的班级刷新数据
     *
     * @param even 班级信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven even) {
        this.mStudentId = even.studentId;
        this.classId = even.classId;
        // The event's studentUserId replaces the one read from preferences and is used for the
        // refetch below.
        this.mStudentUserId = even.studentUserId;
        this.mGradeId = even.gradeId;
        this.mStudentName = even.studentName;
        this.mSchoolId = even.schoolId;
        // Clearing and refreshing first empties the screen at once, so the new student's records
        // are appended to an empty list rather than after the previous student's.
        recordsDaoList.clear();
        viewDelegate.notifyDataSetChanged();
        growthIndexViewModel.getTrackRecordHonorData(mStudentUserId);
        growthIndexViewModel.getTrackRecordModelData(mStudentUserId);
        growthIndexViewModel.getTrackRecordProductionData(mStudentUserId);
        growthIndexViewModel.getTrackRecordRemarkData(mStudentUserId);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The back icon finishes the activity; the track record entry opens the full growth track
        // page.
        viewDelegate.addBackListener(v -> finish());
        viewDelegate.setOnClickListener(R.id.security_home_track_record, v -> {
            clickTrackRecord();
        });
    }

    /**
     * 成长轨迹
     */
    private void clickTrackRecord() {
        // Credentials and the current student are read from preferences and UserHelper at click
        // time, so the page follows whichever student is current then, not mStudentUserId.
        String userToken = SharedPreferencesUtils.getString("user_token", null);
        String userId = SharedPreferencesUtils.getString("user_id", null);
        String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        String studentId = UserHelper.getInstance().getCurrentStudentId();
        BrowserActivity.startAction(GrowthIndexActivity.this, R.string.security_home_track_record, URLS.TRACK_RECORD_WEB +
                "?token=" + userToken + "&groupId=group-school-parent&userId=" + userId + "&studentUserId=" + studentUserId + "&studentId=" + studentId);
    }

    /**
     * @param url   详情页地址
     * @param title 标题资源
     */
    private void onTrackRecordDetailWeb(String url, int title) {
        // Same credentials as clickTrackRecord, but with userId first and no groupId parameter;
        // url must carry no query string of its own, since this adds one starting with ?.
        String userId = SharedPreferencesUtils.getString("user_id", null);
        String userToken = SharedPreferencesUtils.getString("user_token", null);
        String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        String studentId = UserHelper.getInstance().getCurrentStudentId();
        BrowserActivity.startAction(GrowthIndexActivity.this, title, url +
                "?userId=" + userId + "&token=" + userToken + "&studentUserId=" + studentUserId + "&studentId=" + studentId);
    }

}
