/*
 * Runs the parent home tab: it loads family members through ParentHomeLandViewModel, shows a fixed
 * news card, and routes each tile tap to an activity or a web page. The current child's ids arrive
 * through an EventBus ChildrenChangeEven and are kept in fields that later clicks and requests
 * read. The old-and-young tile asks the ViewModel for the user's relation to the child, then opens
 * one of two web pages depending on whether that relation is a grandparent. Web pages get the user
 * and child ids plus the token as query parameters.
 */
package com.lanlador.security.ui.main.homeLand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseFragment;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.bus.event.NewsFragmentTabEven;
import com.lanlador.security.R;
import com.lanlador.security.dao.NewsBean;
import com.lanlador.security.ui.bullying.BullyingPreventionActivity;
import com.lanlador.security.ui.dynamic.DynamicConditionActivity;
import com.lanlador.user.activity.family.FamilyMemberAddActivity;
import com.lanlador.user.activity.psychologicalCounselling.PsychologicalCounsellingActivity;
import com.lanlador.zkzx.center.ui.safeCampus.safety_education.SafetyEducationActivity;
import com.lanlador.user.dao.FamilyMemberBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParentHomeLandFragment extends BaseFragment<ParentHomeLandDelegate> {
    private ParentHomeLandViewModel viewModel;
    /**
     * Shared by reference with the delegate's adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<FamilyMemberBean.DataDao> familyMemberList = new ArrayList<>();
    /**
     * These fields stay null until the first ChildrenChangeEven arrives, and clicks made before
     * that pass null ids on.
     */
    private String mSchoolId;
    private String mGradeId;
    private String mStudentId;
    private String mStudentName;
    private String mStudentUserId;
    /**
     * True only while a tap on the old-and-young tile is waiting for its relation reply.
     */
    private boolean mRelationRequested;

    public static Fragment startAction() {
        return new ParentHomeLandFragment();
    }

    @Override
    protected Class<ParentHomeLandDelegate> getDelegateClass() {
        return ParentHomeLandDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is recreated, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        viewModel = ViewModelProviders.of(this).get(ParentHomeLandViewModel.class);
        viewModel.getErrorInfo().observe(this, (error) -> ToastUtils.show(error.getMessage()));
        // The adapter is bound to the empty list before the observer is added, so the first
        // delivery can call notifyDataSetChangedFamily safely.
        viewDelegate.setFamilyMemberAdapter(familyMemberList);
        viewModel.getFamilyMemberLiveData().observe(this, (data) -> {
            familyMemberList.clear();
            // A null result leaves the list empty, so the view shows no rows.
            if (data != null)
                familyMemberList.addAll(data);
            viewDelegate.notifyDataSetChangedFamily();
        });
        // Starts the request. The reply arrives through the observer above, or as a toast through
        // getErrorInfo.
        viewModel.getFamilyMemberData();
        viewDelegate.setNewsData(getNewsData());

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven even) {
        mStudentId = even.studentId;
        mGradeId = even.gradeId;
        mStudentName = even.studentName;
        mSchoolId = even.schoolId;
        mStudentUserId = even.studentUserId;
        // Asks for habit records for the newly chosen child. The result is posted to the
        // ViewModel's habit LiveData.
        viewModel.getHabitFormationData(mStudentUserId);

    }

    /**
     * Builds a NewsBean from fixed literal values, with two image paths, which gives the news grid
     * two columns.
     */
    private NewsBean getNewsData() {
        NewsBean bean = new NewsBean();
        bean.author = "陈一帆";
        bean.commentNum = "8";
        bean.publishedDt = "2小时前";
        bean.content = "12岁男童游泳脚趾被卡在泳池上，十分钟救出！游泳脚趾被卡在泳池上，十分钟救出！";

        List<String> imagePathList = new ArrayList<>();
        imagePathList.add("https://img3.cache.netease.com/house/2015/7/17/201507171506385dc34.jpg");
        imagePathList.add("http://pic14.photophoto.cn/20100323/0036036177505414_b.jpg");
        bean.imagePathList = imagePathList;
        return bean;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //安全教育
        viewDelegate.setOnClickListener(R.id.security_tab_first_ll, v -> SafetyEducationActivity.startAction(getActivity()));
        //心理辅导
        viewDelegate.setOnClickListener(R.id.security_tab_two_ll, v -> PsychologicalCounsellingActivity.startAction(getActivity()));
        //防欺凌
        viewDelegate.setOnClickListener(R.id.security_tab_three_ll, v -> BullyingPreventionActivity.startAction(getActivity(), mStudentId));
        //老少乐
        viewDelegate.setOnClickListener(R.id.security_tab_four_ll, v -> relationOldAndYoung());


        //查看更多
        viewDelegate.setOnClickListener(R.id.security_home_dynamic_more, v -> {
            FamilyMemberAddActivity.startAction(this.getActivity(), mStudentId);
        });
        //动态
        viewDelegate.setOnClickListener(R.id.security_home_dynamic, view -> DynamicConditionActivity.startAction(getActivity(), 2, mStudentUserId));

        //安全提醒
        viewDelegate.setOnClickListener(R.id.security_home_safety_advisory, view -> EventBus.getDefault().post(new NewsFragmentTabEven(3)));
        //习惯养成（记录）
        viewDelegate.setOnClickListener(R.id.security_home_track_record, view -> clickTrackRecord());
    }

    /**
     * Each tap drops earlier observers, so repeated taps never stack handlers. It then arms the
     * flag and sends one relation request, and only the reply that follows acts.
     */
    private void relationOldAndYoung() {
        viewModel.getRelationLiveData().removeObservers(this);
        // The flag is cleared before observing because LiveData immediately replays its last value
        // to a new observer. A relation left over from an earlier tap is ignored instead of
        // opening a page.
        mRelationRequested = false;
        viewModel.getRelationLiveData().observe(this, (relation) -> {
            if (!mRelationRequested) return;
            // Cleared at once so a later re-delivery of the same value does not open the page a
            // second time.
            mRelationRequested = false;
            if (TextUtils.isEmpty(relation)) return;
            // A grandparent relation opens SECURITY_OLD_YOUNG_WEB, and any other non-empty
            // relation opens the notice-list page.
            if (isOldRelation(relation))
                jumpOldYoung(URLS.SECURITY_OLD_YOUNG_WEB);
            else
                jumpOldYoung(URLS.SECURITY_OLD_YOUNG_NOTICELIST_WEB);
        });

        mRelationRequested = true;
        // This request uses mStudentUserId from the event, while jumpOldYoung reads the current
        // student ids from UserHelper.
        viewModel.getRelationOldAndYoungData(mStudentUserId);
    }

    private void jumpOldYoung(String url) {
        String userId = UserHelper.getInstance().getUserId();
        String userToken = UserHelper.getInstance().getUserToken();
        String currentStudentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        String currentStudentId = UserHelper.getInstance().getCurrentStudentId();
        // With userId u1, token t, and student ids s1 and s2, the result is
        // url?userId=u1&token=t&studentUserId=s1&studentId=s2. A null value appears as the text
        // "null".
        url = url + "?userId=" + userId + "&token=" + userToken + "&studentUserId=" + currentStudentUserId + "&studentId=" + currentStudentId;
        BrowserActivity.startAction(getContext(), R.string.security_old_young_title, url);
    }

    // 祖辈关系
    private boolean isOldRelation(String relation) {
        // The match is exact and case-sensitive against the four codes, so any other string counts
        // as non-grandparent.
        return "Grandfather1".equals(relation) || "Grandfather2".equals(relation)
                || "Grandmother1".equals(relation) || "Grandmother2".equals(relation);
    }

    private void clickTrackRecord() {
        String token = UserHelper.getInstance().getUserToken();
        String userId = UserHelper.getInstance().getUserId();
        String currentStudentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        String currentStudentId = UserHelper.getInstance().getCurrentStudentId();

        // Same shape as jumpOldYoung's query, but the token comes first and groupId is the fixed
        // value group-school-parent.
        String trackRecordUrl = URLS.TRACK_RECORD_WEB + "?token=" + token
                + "&groupId=" + "group-school-parent" + "&userId=" + userId
                + "&studentUserId=" + currentStudentUserId + "&studentId=" + currentStudentId;
        BrowserActivity.startAction(getActivity(), R.string.security_home_track_record, trackRecordUrl);

    }

    @Override
    public void onDestroy() {
        // Registration happens per view creation but removal happens only here, and the
        // isRegistered guard above keeps that pairing valid.
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 解除注册
    }


}
