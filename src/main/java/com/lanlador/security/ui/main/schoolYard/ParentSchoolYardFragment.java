/*
 * Runs the parent school-yard screen and routes data into ParentSchoolYardDelegate. A
 * ChildrenChangeEven from EventBus stores the selected child's ids and asks the view model for
 * campus news and check data. The campus LiveData refills a shared list that the delegate's
 * adapter displays. onResume and onUpdateFinish both call iniData, which observes the newest
 * dynamic post once both the database and a student user id are present. Tiles and shortcuts open
 * activities or browser pages whose query strings come from these ids and from UserHelper.
 */
package com.lanlador.security.ui.main.schoolYard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.security.R;
import com.lanlador.security.export.DynamicUpdateImpl;
import com.lanlador.security.impl.ShuttleImpl;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.lanlador.security.ui.course.CourseNewActivity;
import com.lanlador.security.ui.dynamic.DynamicConditionActivity;
import com.lanlador.security.ui.leave.LeaveActivity;
import com.lanlador.security.ui.main.homeLand.ParentHomeLandViewModel;
import com.lanlador.security.ui.main.lost.LostActivity;
import com.lanlador.security.ui.main.mailbox.MailboxSendActivity;
import com.lanlador.security.ui.todayRecipe.TodayRecipeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParentSchoolYardFragment extends BaseFragment<ParentSchoolYardDelegate> implements DynamicUpdateImpl.OnUpdateFinishListener {
    private static final java.lang.String TAG = "ParentSchoolYardFragment";
    private TodayRecipeViewModel viewModel;
    private ParentSchoolYardViewModel schoolYardViewModel;
    private ParentHomeLandViewModel homeLandViewModel;
    private BaseDatabase mDynamicDatabase;
    private DynamicUpdateImpl dynamicUpdate;

    /**
     * Filled only by onChildrenUpdateEven and null until the first event, which is why the click
     * handlers test for empty values before starting activities.
     */
    private String mStudentId;
    private String mStudentName;
    private String mClassId;
    private String mSchoolId;
    private String mGradeId;
    private String mStudentUserId;
    private String mHeadPath;
    /**
     * Stays true until iniData registers its observer, so the post query is observed at most once
     * per fragment instance.
     */
    private boolean isFirst=true;
    private boolean isRelationObserved;
    /**
     * The same instance is handed to the delegate on every call, because the delegate's adapter
     * only notifies on calls after the first.
     */
    private List<NewsContentItem> campusList=new ArrayList<>();

    public static Fragment startAction() {

        return new ParentSchoolYardFragment();
    }
    @Override
    protected Class<ParentSchoolYardDelegate> getDelegateClass() {
        return ParentSchoolYardDelegate.class;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is recreated while the fragment lives on, and
        // EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Assigned before onResume's first iniData call, which needs it to be non-null.
        mDynamicDatabase=BaseDatabase.getInstance();
        dynamicUpdate=new DynamicUpdateImpl(this,this);
        dynamicUpdate.init(0);
        // ViewModelProviders.of(this) scopes the three view models to this fragment, so they
        // survive configuration changes along with it.
        viewModel = ViewModelProviders.of(this).get(TodayRecipeViewModel.class);
        schoolYardViewModel = ViewModelProviders.of(this).get(ParentSchoolYardViewModel.class);
        homeLandViewModel = ViewModelProviders.of(this).get(ParentHomeLandViewModel.class);
        // Binds the empty list first so that campusAdapter exists before setCampusItemClick below
        // dereferences it.
        viewDelegate.setCampusAdapter(campusList);
        schoolYardViewModel.getCampusLiveData().observe(this,(List<NewsContentItem> campusNews)->{
            // Contents are replaced in place, so the following setCampusAdapter call only notifies
            // the existing adapter.
            campusList.clear();
            campusList.addAll(campusNews);
            viewDelegate.setCampusAdapter(campusList);
        });
        viewDelegate.setCampusItemClick((adapter,view2,position)->{
            // position indexes campusList, the same list the adapter is showing.
            NewsContentItem itemDao=campusList.get(position);
            NewsDetailActivity.startAction(getActivity(), itemDao.getArticleId(),itemDao.getTitle());
        });
    }


    /**
     * Returns early until the database exists and a ChildrenChangeEven has supplied a student user
     * id. After one successful run, isFirst blocks further calls.
     */
    private void iniData(){
        if (mDynamicDatabase==null||TextUtils.isEmpty(mStudentUserId)||!isFirst)
            return;
        // One observer is enough: the LiveData keeps the section current as the table changes.
        isFirst=false;
        // Selects the single newest record with circleType 0 and state 1. String.format has no
        // arguments here, so the text passes through unchanged.
        String sql=String.format("SELECT * FROM dynamic_condition_table WHERE circleType = 0 AND  state = 1 ORDER BY createTime DESC LIMIT 1");
        Logger.d(TAG,"sql="+sql);
        // The observer is tied to the fragment's lifecycle. A null emission, meaning no matching
        // row, hides the section.
        mDynamicDatabase.conditionDao().getNewestClass(new SimpleSQLiteQuery(sql)).observe(this, dynamicCondition -> {
            Logger.d(TAG,"dynamicCondition="+dynamicCondition);
            if (dynamicCondition!=null) {
                viewDelegate.setDynamicConditionData(dynamicCondition);
                // The author is looked up by the record's userId. If no user is found, the name
                // and head keep whatever they showed before.
                DynamicUser dynamicUser=mDynamicDatabase.userDao().getUser(dynamicCondition.userId);
                if (dynamicUser!=null)
                    viewDelegate.setDynamicUserData(dynamicUser);
                // Praise rows are fetched by the record's bid. A null list leaves the praise row
                // as it was.
                List<DynamicPraise> praiseDaoList= mDynamicDatabase.praiseDao().getPraiseAllById(dynamicCondition.bid);
                if (praiseDaoList!=null)
                    viewDelegate.setDynamicPraise(praiseDaoList,mDynamicDatabase);
            }else {
                viewDelegate.hideDynamicConditionLayout();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Retried on every resume, because the student user id may have arrived since the last
        // attempt.
        iniData();
        // Shows a count of 0 on each resume until onUpdateFinish reports the real figure.
        viewDelegate.setMoreUpdate(String.format("还有%d人更新了动态", 0));
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so fields and view-model calls are
     * touched from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven event) {
        mStudentId = event.studentId;
        mGradeId = event.gradeId;
        mStudentName = event.studentName;
        mSchoolId = event.schoolId;
        mHeadPath = event.headPath;
        mStudentUserId = event.studentUserId;
        mClassId = event.classId;
        // Only campus news and check data are requested here; the dynamic post waits for the next
        // onResume or onUpdateFinish to call iniData.
        schoolYardViewModel.getCampusNewsData(mSchoolId);
        schoolYardViewModel.getStudentCheckData(mStudentId);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setOnClickListener(R.id.security_tab_first_ll, v -> {
            // Needs both the student user id and the school id; if either is empty, the tap does
            // nothing.
            if (!TextUtils.isEmpty(mStudentUserId) && !TextUtils.isEmpty(mSchoolId))
                CourseNewActivity.startAction(getActivity(), mStudentUserId, mStudentId, mGradeId, mSchoolId, mClassId, mHeadPath);
        });

          viewDelegate.setOnClickListener(R.id.security_tab_two_ll, v -> {//请假
              if ( !TextUtils.isEmpty(mStudentId))
                  LeaveActivity.startAction(getActivity(),  mStudentId);
          });
        viewDelegate.setOnClickListener(R.id.security_tab_three_ll, v -> {
            if (!TextUtils.isEmpty(mStudentId))
                ShuttleImpl.getInstance().judgeShuttle(getActivity(),mStudentId);
            AuthorizeMainActivity.startAction(getActivity(),mStudentId);
        });
        // Replaces the listener set just above for the same view
        viewDelegate.setOnClickListener(R.id.security_tab_three_ll,view -> {
            MailboxSendActivity.newInstance(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.security_tab_four_ll, view -> LostActivity.newInstance(getActivity()));
        viewDelegate.setOnClickListener(R.id.old_young_column, view -> relationOldAndYoung());
        // Parameters are concatenated without URL encoding, and a null value becomes the literal
        // text null. The class id comes from the event, while the other values come from
        // UserHelper.
        viewDelegate.setOnClickListener(R.id.classes_parents_committees_ll, v -> {//家委会
            String classId = mClassId;
            String token = UserHelper.getInstance().getUserToken();
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String currentStudentId = UserHelper.getInstance().getCurrentStudentId();
            String url = new StringBuilder().append(URLS.PARENT_PARENTS_MEETING_WEB).append("?classId=" + classId + "&token=" + token + "&studentUserId=" + studentUserId + "&studentId=" + currentStudentId).toString();
            BrowserActivity.startAction(getActivity(), R.string.classes_parents_committees, url);
        });
        viewDelegate.setOnClickListener(R.id.security_family_visit_ll, v -> {//家访
            // Unlike the committee pages, this page is keyed by the parent's user id rather than
            // the class id.
            String id = UserHelper.getInstance().getUserId();
            String token = UserHelper.getInstance().getUserToken();
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String studentId = UserHelper.getInstance().getCurrentStudentId();
            String url = new StringBuilder().append(URLS.PARENT_FAMILY_VISIT_WEB).append("?userId=" + id + "&token=" + token + "&studentUserId=" + studentUserId + "&studentId=" + studentId).toString();
            BrowserActivity.startAction(getContext(), R.string.security_family_visit_title, url);
        });

        viewDelegate.setOnClickListener(R.id.classes_class_committee_ll, v -> {//班委会
            String classId = mClassId;
            String token = UserHelper.getInstance().getUserToken();
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String currentStudentId = UserHelper.getInstance().getCurrentStudentId();
            String url = new StringBuilder().append(URLS.PARENT_CLASS_COMMITTEE_WEB).append("?classId=" + classId + "&token=" + token + "&studentUserId=" + studentUserId + "&studentId=" + currentStudentId).toString();
            BrowserActivity.startAction(getContext(), R.string.classes_class_committee, url);
        });

        viewDelegate.setOnClickListener(R.id.classes_home_committee_ll, v -> {
            String classId = mClassId;
            String token = UserHelper.getInstance().getUserToken();
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String currentStudentId = UserHelper.getInstance().getCurrentStudentId();
            String url = new StringBuilder().append(URLS.PARENT_HOUSE_COMMITTEE_WEB).append("?classId=" + classId + "&token=" + token + "&studentUserId=" + studentUserId + "&studentId=" + currentStudentId).toString();
            BrowserActivity.startAction(getContext(), R.string.classes_home_committee, url);
        });
        // Both shortcuts open the same activity and differ only in the first int argument, 0 here
        // and 3 for the section itself.
        viewDelegate.setOnClickListener(R.id.dynamic_condition_more, v ->
               DynamicConditionActivity.startAction(getActivity(),0,mStudentUserId));
        viewDelegate.setOnClickListener(R.id.security_home_dynamic_layout, v ->
                DynamicConditionActivity.startAction(getActivity(),3,mStudentUserId));

        viewDelegate.setOnClickListener(R.id.security_sports_job_tv, v -> ToastUtils.show("暂未开放"));
        viewDelegate.setOnClickListener(R.id.security_student_llt, v -> {
            if (!TextUtils.isEmpty(mStudentUserId) && !TextUtils.isEmpty(mSchoolId))
                CourseNewActivity.startAction(getActivity(), mStudentUserId, mStudentId, mGradeId, mSchoolId, mClassId, mHeadPath);
        });

    }

    /**
     * Registers the relation observer on the first call only, then requests the data. An empty relation does
     * nothing. Grandparent codes open SECURITY_OLD_YOUNG_WEB, and any other value opens the
     * notice-list page.
     */
    private void relationOldAndYoung() {
        // Without this flag, each tap would add another observer, and one emission would open the
        // page several times.
        if (!isRelationObserved) {
        isRelationObserved = true;
        homeLandViewModel.getRelationLiveData().observe(this, relationOldAndYoung -> {
            if (TextUtils.isEmpty(relationOldAndYoung)) {
                return;
            }
            if (isOldRelation(relationOldAndYoung))//Grandfather1（爷），Grandmother1（奶）
                jumpOldYoung(URLS.SECURITY_OLD_YOUNG_WEB);
            else
                jumpOldYoung(URLS.SECURITY_OLD_YOUNG_NOTICELIST_WEB);
        });
        }
        // Runs on every tap, so each tap fetches the relation again and the single observer reacts
        // to the result.
        homeLandViewModel.getRelationOldAndYoungData(mStudentUserId);
    }

    /**
     * Assumes url has no query string yet, because userId and token are appended after a literal
     * "?".
     */
    private void jumpOldYoung(String url) {
        String userId = UserHelper.getInstance().getUserId();
        String token = UserHelper.getInstance().getUserToken();
        url += "?userId=" + userId + "&token=" + token;
        BrowserActivity.startAction(getContext(), R.string.security_old_young_title, url);
    }

    private boolean isOldRelation(String relation) {
        // Only these four exact, case-sensitive codes match. For example, "Grandmother2" returns
        // true, while "grandmother2" or null returns false.
        return ("Grandfather1".equals(relation) || "Grandfather2".equals(relation) || "Grandmother1".equals(relation) || "Grandmother2".equals(relation));
    }

    private void greateAtable(){
      // IF NOT EXISTS makes repeated calls harmless once the table exists.
      BaseDatabase.getInstance().compileStatement("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `strength` INTEGER NOT NULL, `name` TEXT, `street` TEXT, `state` TEXT, `city` TEXT, `post_code` INTEGER)").execute();
    }
    /**
     * Builds the recipe page URL from the token, user id, current student user id and current
     * student id, in that order, and opens it in BrowserActivity.
     */
    private void clickTodayRecipe() {
        String token = UserHelper.getInstance().getUserToken();
        String userId = UserHelper.getInstance().getUserId();
        String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        String currentStudentId = UserHelper.getInstance().getCurrentStudentId();
        String url = new StringBuilder()
                .append(URLS.PARENT_TODAY_RECIPE_WEB)
                .append("?token=" + token + "&userId=" + userId + "&studentUserId=" + studentUserId + "&studentId=" + currentStudentId)
                .toString();
        BrowserActivity.startAction(getActivity(), R.string.today_recipe_title, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated. Unregistering in onDestroy rather than
        // when the view is destroyed keeps events arriving across view recreation.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUpdateFinish(int count) {
        Logger.d(TAG,"dynamicCondition count="+count);
        iniData();
        viewDelegate.setMoreUpdate(String.format("还有%d人更新了动态",count<0?0:count));
    }
}
