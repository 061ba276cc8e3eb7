/*
 * Shows an app center screen: five fixed tile lists are filled in initData and handed to adapters
 * on the view delegate, along with a banner of three remote images. Every tile tap goes through
 * onItemClick, which picks a route from the item's isNative code. The routes are a native screen
 * via onJumpNative, a page opened by URL through PageRouter with JSON user params, a web page via
 * onJumpWeb, or a toast. Web URLs are built at tap time from UserHelper's ids and token, plus the
 * class id kept from the latest ChildrenChangeEven. That sticky event also refreshes the child's
 * name, class, gender and photo in the header, and arrives from registration in onViewCreated
 * until onDestroy.
 */
package com.lanlador.zkzx.center.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.dao.FlutterParams;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BaseWebActivity;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.CenterAppItem;
import com.lanlador.zkzx.center.ui.growthArchives.GrowthIndexActivity;
import com.lanlador.zkzx.center.ui.habitFormation.HabitIndexActivity;
import com.lanlador.zkzx.center.ui.interestClass.InterestClassIndexActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.zkzx.flutter.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tile lists and the child's details are instance state, so they outlive a destroyed view while
 * the fragment lives. For that reason onViewCreated clears and refills the lists and guards the
 * event bus registration.
 */
public class CenterAppFragment extends BaseFragment<CenterAppDelegate> {

    private static final String TAG = "CenterAppFragment";

    @Override
    protected Class<CenterAppDelegate> getDelegateClass() {
        return CenterAppDelegate.class;
    }

    /**
     * Each of these five lists backs one adapter, and that adapter's click listener reads the
     * tapped item by position from the same list. The order items are added in the matching init
     * method is therefore the on-screen order, and the two must stay in step.
     */
    List<CenterAppItem> safetyList = new ArrayList<>();

    List<CenterAppItem> studyList = new ArrayList<>();

    List<CenterAppItem> educationalList = new ArrayList<>();

    List<CenterAppItem> hsLinkList = new ArrayList<>();

    List<CenterAppItem> serviceList = new ArrayList<>();
    /**
     * Set in onViewCreated before any click listener is attached, and read only when the
     * old-and-young tile is tapped.
     */
    private CenterCommonViewModel viewModel;

    /**
     * Copied from the latest ChildrenChangeEven. mClassId goes into several web URLs, while the
     * name and head path feed the header.
     */
    private String mStudentId;
    private String mGradeId;
    private String mStudentName;
    private String mSchoolId;
    private String mHeadPath;
    private String mStudentUserId;
    private String mClassId;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The fragment instance outlives its view, so this method can run again for the same
        // instance, and the event bus throws if an object registers twice. Because the subscriber
        // is sticky, registering also delivers any ChildrenChangeEven posted earlier, so the
        // header fills even if the event came before this screen opened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before the adapters are set, since they receive these same list objects.
        initData();

        viewDelegate.setPagerAdapter(getImages());

        viewDelegate.setSafetyAdapter(safetyList);

        viewDelegate.setAdminisAdapter(studyList);

        viewDelegate.setEducationalAdapter(educationalList);

        viewDelegate.setHsLinAdapter(hsLinkList);

        viewDelegate.setServiceAdapter(serviceList);

        viewModel = ViewModelProviders.of(this).get(CenterCommonViewModel.class);

        // Position indexes the list given to the adapter. For example, position 5 in the safety
        // grid is the food-safety item (code 2, router food), which ends in onJumpWeb.
        viewDelegate.setSafetyItemClickListener((adapter, view, position) ->
                onItemClick(safetyList.get(position)));

        viewDelegate.setWisdomItemClickListener((adapter, view, position) ->
                onItemClick(studyList.get(position)));

        viewDelegate.setEducationItemClickListener((adapter, view, position) ->
                onItemClick(educationalList.get(position)));

        viewDelegate.setHsLinItemClickListener((adapter, view, position) ->
                onItemClick(hsLinkList.get(position)));

        viewDelegate.setServiceItemClickListener((adapter, view, position) ->
                onItemClick(serviceList.get(position)));
    }

    /**
     * Builds the params anew on every tap from UserHelper's current values, so a change of child
     * or login is picked up without rebuilding the tiles. The map is read only by the PageRouter
     * branch.
     */
    private void onItemClick(CenterAppItem item) {
        HashMap map = new HashMap<>();
        FlutterParams params = new FlutterParams(UserHelper.getInstance().getUserToken());
        params.setUserId(UserHelper.getInstance().getUserId());
        params.setSpaceType(2);
        params.setParentId(UserHelper.getInstance().getParentId());
        params.setClassId(UserHelper.getInstance().getClassId());
        params.setStudentId(UserHelper.getInstance().getCurrentStudentId());
        params.setStudentUserId(UserHelper.getInstance().getCurrentStudentUserId());
        // The whole params object goes in as a single JSON string under the key params, with
        // spaceType fixed at 2.
        map.put("params", JSON.toJSONString(params));

        // the params carry the user token, so only the keys are logged
        Logger.e(TAG, "params=====" + map.keySet().toString());

        // Codes: 0 opens a native screen by router name, 1 passes router as a page URL, 2 builds a
        // web URL, and 4 shows a not-yet-available toast. Any other value, such as 3, does
        // nothing. Items with code 4 can carry an empty router because it is never read.
        switch (item.isNative) {
            case 0:
                onJumpNative(item.router);
                break;
            case 1:
                PageRouter.openPageByUrl(getActivity(), item.router, map);
                break;
            case 2:
                onJumpWeb(item);
                break;
            case 4:
                ToastUtils.show("该功能尚未开通");
                break;
            default:
                break;
        }
    }

    /**
     * router must not be null, because a switch on a String calls hashCode on it. Names not listed
     * here are ignored.
     */
    private void onJumpNative(String router) {
        switch (router) {
            case "classCourse":
                ARouter.getInstance().build("/Security/CourseNewActivity").navigation();
                break;
            case "substituteFor":
                // Uses the current student id from UserHelper, not mStudentId from the event.
                AuthorizeMainActivity.startAction(getActivity(), UserHelper.getInstance().getCurrentStudentId());
                break;
            case "habitFormation":
                HabitIndexActivity.newInstance(getActivity());
                break;
            case "growthArchives":
                GrowthIndexActivity.newInstance(getActivity());
                break;
            case "interestClass":
                InterestClassIndexActivity.newInstance(getActivity());
                break;
            case "leave":
                // The student id is passed as an extra whose key is the string LeaveActivity.
                ARouter.getInstance().build("/Security/LeaveActivity")
                        .withString("LeaveActivity", UserHelper.getInstance().getCurrentStudentId())
                        .navigation();
                break;
            case "news":
                // This screen is a fragment rather than an activity. It is added over the whole
                // activity content view and put on the back stack, so Back removes it and shows
                // this screen again. The cast requires the route to resolve to an androidx
                // Fragment.
                Fragment fragment = (Fragment) ARouter.getInstance().build("/News/NewsListFragment").navigation();
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                        .add(android.R.id.content, fragment).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Each case appends a query string to a base URL from URLS and opens it. For example, router
     * food gives PARENT_TODAY_RECIPE_WEB + ?token=T&userId=U&studentUserId=SU&studentId=S.
     * Parameter order differs between cases, and unknown routers do nothing.
     */
    private void onJumpWeb(CenterAppItem item) {
        StringBuilder builder = new StringBuilder();
        switch (item.router) {
            case "safetyEducation": // 安全教育
                builder.append("?userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());

                BaseWebActivity.startAction(getActivity(), "安全教育", URLS.USER_SAFETY_EDUCATION_WEB + builder.toString());
                break;
            case "food": // 食品安全
                builder.append("?token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getActivity(), R.string.today_recipe_title, URLS.PARENT_TODAY_RECIPE_WEB + builder.toString());
                break;
            case "parentsMeeting": // 家长会
                // mClassId is the only value here taken from the last ChildrenChangeEven; the user
                // id and token come from UserHelper at tap time.
                builder.append("?classId=")
                        .append(mClassId)
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "家长会", URLS.PARENT_PARENTS_MEETING_WEB + builder.toString());
                break;
            case "homeCommittee": // 家委会
                builder.append("?classId=")
                        .append(mClassId)
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getContext(), "家委会", URLS.PARENT_HOUSE_COMMITTEE_WEB + builder.toString());
                break;
            case "classCommittee": // 班委会
                builder.append("?classId=")
                        .append(mClassId)
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId());
                BrowserActivity.startAction(getContext(), "班委会", URLS.PARENT_CLASS_COMMITTEE_WEB + builder.toString());
                break;
            case "homeVisit": // 家访
                builder.append("?userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getContext(), R.string.security_family_visit_title, URLS.PARENT_FAMILY_VISIT_WEB + builder.toString());
                break;
            case "videoPublicity": // 视频公开
                builder.append("?classId=")
                        .append(mClassId)
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getContext(), "视频公开", URLS.PARENT_VIDEO_PUBLICITY_WEB + builder.toString());
                break;
            case "mentalHealth": // 心理健康
                builder.append("?classId=")
                        .append(mClassId)
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getContext(), "心里健康", URLS.PARENT_MENTAL_HEALTH_WEB + builder.toString());
                break;
            case "questionAndAnswer": // 问题答疑
                builder.append("?classId=")
                        .append(mClassId)
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getContext(), "问题答疑", URLS.PARENT_QUESTION_ANSWER_WEB + builder.toString());
                break;
            case "campusPortal": // 校园门户
                builder.append("?classId=")
                        .append(mClassId)
                        .append("&userId=")
                        .append(UserHelper.getInstance().getUserId())
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getContext(), "校园门户", URLS.PARENT_CAMPUS_PORTAL_WEB + builder.toString());
                break;
            case "oldYoung": // 老幼专栏
                // Opens nothing right away: the target page depends on a relation looked up
                // through the view model, and navigation waits for that answer.
                relationOldAndYoung();
                break;
            case "studentGroup": // 学生小组
                // This case and examsGrades append a path to WEB_MAIN_URL instead of only a query,
                // so the builder starts with the path and its ? separator.
                builder.append("parent/studentGroup/listStudentGroup?")
                        .append("token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getActivity(), "学生小组", URLS.WEB_MAIN_URL + builder.toString());
                break;
            case "examsGrades": // 考试与成绩
                builder.append("parent/listExaminationInfo?")
                        .append("&token=")
                        .append(UserHelper.getInstance().getUserToken())
                        .append("&studentUserId=")
                        .append(UserHelper.getInstance().getCurrentStudentUserId())
                        .append("&studentId=")
                        .append(UserHelper.getInstance().getCurrentStudentId());
                BrowserActivity.startAction(getActivity(), "考试与成绩", URLS.WEB_MAIN_URL + builder.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Clearing before refilling means a second run, after the view is recreated, still leaves one
     * copy of each tile.
     */
    private void initData() {
        safetyList.clear();
        studyList.clear();
        educationalList.clear();
        hsLinkList.clear();
        serviceList.clear();
        initSafetyList();
        initStudyList();
        initEducationalList();
        initHsLinkList();
        initServiceList();
    }

    /**
     * The first two arguments are the code and router that onItemClick later reads as isNative and
     * router. Entries with code 4 show the toast whatever router they carry.
     */
    private void initSafetyList() {
        safetyList.add(new CenterAppItem(1, "sample://ParentSecurityMessageListViewApp", R.mipmap.safety_tix, "安全提醒"));
        safetyList.add(new CenterAppItem(4, "", R.mipmap.off_campus_safety, "校外安全"));
        safetyList.add(new CenterAppItem(0, "classCourse", R.mipmap.school_timetable, "课程表"));
        safetyList.add(new CenterAppItem(0, "leave", R.mipmap.student_leave, "请假考勤"));
        safetyList.add(new CenterAppItem(4, "", R.mipmap.physical_health, "体质健康"));
        safetyList.add(new CenterAppItem(2, "food", R.mipmap.studnet_food, "食品安全"));
        safetyList.add(new CenterAppItem(0, "substituteFor", R.mipmap.substitute_for, "亲属代接"));
        safetyList.add(new CenterAppItem(4, "", R.mipmap.student_dormitory, "学生宿舍"));
        safetyList.add(new CenterAppItem(2, "videoPublicity", R.mipmap.video_disclosure, "视频公开"));
        safetyList.add(new CenterAppItem(4, "TeacherCarRecordDetail", R.mipmap.student_car, "校车"));
        safetyList.add(new CenterAppItem(2, "mentalHealth", R.mipmap.mental_health, "心里健康"));
        safetyList.add(new CenterAppItem(1, "sample://SchoolTaskUserListApp", R.mipmap.security_task, "安全任务"));
        safetyList.add(new CenterAppItem(2, "safetyEducation", R.mipmap.safety_education, "安全教育"));
        safetyList.add(new CenterAppItem(1, "sample://SchoolStudentBodyabnormalListApp", R.mipmap.symptoms_reported, "症状上报"));
        safetyList.add(new CenterAppItem(1, "sample://SchoolStudentIllnessListApp", R.mipmap.student_ilness, "疾病上报"));
        safetyList.add(new CenterAppItem(1, "sample://FamilyIllnessIncidentListApp", R.mipmap.campus_bullying, "疾控事件"));
    }

    private void initStudyList() {
        studyList.add(new CenterAppItem(2, "examsGrades", R.mipmap.exams_grades, "考试与成绩"));
        studyList.add(new CenterAppItem(1, "sample://MemoStudentListApp", R.mipmap.learning_notes, "学习笔记"));
        studyList.add(new CenterAppItem(2, "studentGroup", R.mipmap.student_grouping, "学生小组"));
    }

    /**
     * Three of these tiles use the safetyEducation router, so activity, questionnaire and course
     * all open the same safety education page as the safety grid's tile.
     */
    private void initEducationalList() {
        educationalList.add(new CenterAppItem(2, "safetyEducation", R.mipmap.activity, "活动"));
        educationalList.add(new CenterAppItem(0, "news", R.mipmap.news, "资讯"));
        educationalList.add(new CenterAppItem(2, "safetyEducation", R.mipmap.questionnaire, "问卷"));
        educationalList.add(new CenterAppItem(2, "safetyEducation", R.mipmap.course, "课程"));
    }

    private void initHsLinkList() {
        hsLinkList.add(new CenterAppItem(0, "habitFormation", R.mipmap.habit_formation, "习惯养成"));
        hsLinkList.add(new CenterAppItem(0, "growthArchives", R.mipmap.growth_archives, "成长档案"));
        hsLinkList.add(new CenterAppItem(0, "interestClass", R.mipmap.interest_class, "兴趣班"));
        hsLinkList.add(new CenterAppItem(1, "sample://FamilyStudentPracticeListApp", R.mipmap.interest_class, "实践"));
    }

    private void initServiceList() {
        serviceList.add(new CenterAppItem(1, "sample://MailParentListView", R.mipmap.principal_mailbox, "校长信箱"));
        serviceList.add(new CenterAppItem(1, "sample://LostThingParent", R.mipmap.lost_found, "失物招领"));
        serviceList.add(new CenterAppItem(2, "questionAndAnswer", R.mipmap.question_answer, "问题答疑"));
        serviceList.add(new CenterAppItem(1, "sample://MyTeacherListPage", R.mipmap.student_evaluation, "学生评价"));
        serviceList.add(new CenterAppItem(1, "sample://ParentEvaluationTeacherItemListPage", R.mipmap.student_review_teacher, "学生评教"));
        serviceList.add(new CenterAppItem(2, "parentsMeeting", R.mipmap.parents_meeting, "家长会"));
        serviceList.add(new CenterAppItem(2, "homeCommittee", R.mipmap.home_committee, "家委会"));
        serviceList.add(new CenterAppItem(2, "classCommittee", R.mipmap.class_committee, "班委会"));
        serviceList.add(new CenterAppItem(2, "homeVisit", R.mipmap.home_visit, "家访"));
        serviceList.add(new CenterAppItem(2, "oldYoung", R.mipmap.old_young, "老幼专栏"));
        serviceList.add(new CenterAppItem(2, "campusPortal", R.mipmap.teacher_omments, "校园门户"));
    }

    /**
     * The banner images are fixed remote URLs. A fresh list is built each time the view is
     * created.
     */
    private List<String> getImages() {
        List<String> images = new ArrayList<>();
        images.add("https://mmbiz.qpic.cn/mmbiz_jpg/sI3za4NTRVLsDGAS3Lem41FO5W1s5CnMJyFa7YtrzTF5nJUoyM12icjw5ib88ePhTiaugLlVENTEj6wITOLO8szBw/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1");
        images.add("https://mmbiz.qpic.cn/mmbiz_jpg/sI3za4NTRVLsDGAS3Lem41FO5W1s5CnMlFPq2lerg7B16FdW0hbIibyJYAzy9u4xDD9ysiby9dLZc6DnFeKu8P3A/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1");
        images.add("https://mmbiz.qpic.cn/mmbiz_jpg/sI3za4NTRVLsDGAS3Lem41FO5W1s5CnMvTDLcibcN3Ba7PG15T1mSxJot9lT2aibgFXSF1aht6k8J3QmmcmSfKDw/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1");
        return images;
    }

    private void relationOldAndYoung() {
        // The observer is bound to the fragment's lifecycle, so it stops receiving once the
        // fragment is destroyed. An empty or null relation leads to no navigation. Each tap
        // replaces the previous tap's observer and clears its answer.
        viewModel.getRelationLiveData().removeObservers(this);
        // A newly added observer is handed the LiveData's current value at once. Without this
        // reset, the last tap's relation would replay and navigate before the new lookup answers.
        // setValue also has to run on the main thread, which holds for a tap handler.
        viewModel.getRelationLiveData().setValue(null);
        viewModel.getRelationLiveData().observe(this, relation -> {
            if (TextUtils.isEmpty(relation)) {
                return;
            }

            // A grandparent relation opens the main old-and-young page; any other non-empty
            // relation opens the notice list page.
            if (isOldRelation(relation)) {
                jumpOldYoung(URLS.SECURITY_OLD_YOUNG_WEB);
            } else {
                jumpOldYoung(URLS.SECURITY_OLD_YOUNG_NOTICELIST_WEB);
            }
        });
        // Starts the lookup for the current student's user id. Only a value later set on the
        // LiveData reaches the observer above.
        viewModel.getRelationOldAndYoungData(UserHelper.getInstance().getCurrentStudentUserId());
    }

    /**
     * Sticky, so the last posted event is delivered on registration as well as on later posts. It
     * runs on the main thread, where the delegate's views can be updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven even) {
        Logger.e(TAG, "收到事件" + even.studentId);
        mStudentId = even.studentId;
        mGradeId = even.gradeId;
        mStudentName = even.studentName;
        mSchoolId = even.schoolId;
        mHeadPath = even.headPath;
        mStudentUserId = even.studentUserId;
        mClassId = even.classId;
        // The header shows the event's own values, while taps read the current student from
        // UserHelper.
        viewDelegate.setChildName(mStudentName);
        viewDelegate.setChildClassName(even.getClassName());
        viewDelegate.setChildGender(even.getGender());
        viewDelegate.updateStudentHead(this.mHeadPath);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    /**
     * 跳转到老幼专栏
     */
    private void jumpOldYoung(String url) {
        // The user id and token are read at call time and are the only query parameters. The same
        // call serves both pages chosen by relationOldAndYoung.
        String userId = UserHelper.getInstance().getUserId();
        String userToken = UserHelper.getInstance().getUserToken();
        BrowserActivity.startAction(getContext(), "老幼专栏", url + "?userId=" + userId + "&token=" + userToken);
    }


    /**
     * 是否老辈
     */
    private boolean isOldRelation(String relationship) {
        // Exact, case-sensitive match against four codes, and null gives false. Anything else
        // sends the user to the notice list page.
        return "Grandfather1".equals(relationship)
                || "Grandfather2".equals(relationship)
                || "Grandmother1".equals(relationship)
                || "Grandmother2".equals(relationship);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onViewCreated, so no later or sticky event reaches the
        // fragment once it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
