/*
 * Drives the parent's safety home screen. It loads the parent's children through
 * SecurityContentViewModel and makes the first child the current one. For that child it requests
 * school gates, campus news and student check data, and it shows the child's newest post from the
 * local database. A new children list and a ChildrenChangeEven event both end in the same steps:
 * set currentChildren, refresh the header, call requestData and iniData, and restart the dynamic
 * update count. Click handlers open course, attendance, bulletin, browser or Flutter pages using
 * currentChildren and UserHelper values. onViewCreated registers with EventBus, which onDestroy
 * undoes.
 */
package com.lanlador.security.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.dao.FlutterParams;
import com.common.dao.SchoolDoorBean;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.StringUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.bus.event.UserChildrenHeadChangeEvent;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.im.bulletin.BulletinListActivity;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.security.R;
import com.lanlador.security.export.DynamicUpdateImpl;
import com.lanlador.security.ui.course.CourseNewActivity;
import com.lanlador.security.ui.dynamic.DynamicConditionActivity;
import com.lanlador.security.ui.main.content.SecurityContentViewModel;
import com.lanlador.security.ui.main.homeLand.ParentHomeLandViewModel;
import com.lanlador.security.ui.main.schoolYard.ParentSchoolYardViewModel;
import com.lanlador.security.ui.todayRecipe.TodayRecipeViewModel;
import com.lanlador.zkzx.center.ui.safeCampus.safety_education.SafetyEducationActivity;
import com.lanlador.user.dao.ChildrenData;
import com.zkzx.flutter.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 安全首页
 */
@Route(path = "/Security/ParentsFragment")
public class ParentSafetyFragment extends BaseFragment<ParentSafetyDelegate> implements DynamicUpdateImpl.OnUpdateFinishListener, NewsContentDelegate.OnNewsItemClickListener {

    private static final String TAG = "ParentSafetyFragment";
    /**
     * The child the screen is showing. It stays null until a non-empty children list arrives,
     * which is why most click handlers return early when it is null.
     */
    public ChildrenData currentChildren;
    private TodayRecipeViewModel viewModel;
    private ParentSchoolYardViewModel schoolYardViewModel;
    private ParentHomeLandViewModel homeLandViewModel;
    private List<ChildrenData> childrenList = new ArrayList<>();
    /**
     * The bulletin labels in display order: notice, course, questionnaire, activity. The bulletin
     * click handler compares the shown text against the first label to pick its target.
     */
    private List<String> bulletinList = new ArrayList<>();

    public ParentSafetyFragment() {
        bulletinList.add("通知");
        bulletinList.add("课程");
        bulletinList.add("问卷");
        bulletinList.add("活动");
    }

    @Override
    protected Class<ParentSafetyDelegate> getDelegateClass() {
        return ParentSafetyDelegate.class;
    }

    private List<NewsContentItem> campusList = new ArrayList<>();

    private List<SchoolDoorBean.DataBean.RecordsBean> doorList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private SecurityContentViewModel viewModelHead;

    private BaseDatabase mDynamicDatabase;
    private DynamicUpdateImpl dynamicUpdate;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The labels are only handed to the delegate here, after the view exists, because the
        // constructor runs before there is any view.
        viewDelegate.setBulletinData(bulletinList);
        viewModelHead = ViewModelProviders.of(this).get(SecurityContentViewModel.class);
        viewModelHead.getUserChildren().observe(getViewLifecycleOwner(), childList -> {
            updateChildren(childList);
        });
        // Each answer replaces the door list in place, so the adapter keeps the same doorList.
        viewModelHead.getSchoolDoorLiveData().observe(getViewLifecycleOwner(), list -> {
            doorList.clear();
            doorList.addAll(list);
            viewDelegate.setAdapterGateway(doorList);
        });
        // Must come after the children observer is attached, so the answer to this fetch reaches
        // updateChildren.
        getChildrenData();

        // iniData returns at once while this field is null. That makes the iniData call in the
        // first onResume safe even if it ran before this line.
        mDynamicDatabase = BaseDatabase.getInstance();
        dynamicUpdate = new DynamicUpdateImpl(this, this);

        viewModel = ViewModelProviders.of(this).get(TodayRecipeViewModel.class);
        schoolYardViewModel = ViewModelProviders.of(this).get(ParentSchoolYardViewModel.class);
        homeLandViewModel = ViewModelProviders.of(this).get(ParentHomeLandViewModel.class);

        // The gateway and campus adapters are bound to the shared lists up front. Later answers
        // refill those same lists instead of creating new ones.
        viewDelegate.setAdapterGateway(doorList);
        viewDelegate.setCampusAdapter(campusList, this);

        // An empty answer still clears campusList, but setCampusAdapter is only called again when
        // there is at least one item.
        schoolYardViewModel.getCampusLiveData().observe(this, list -> {
            campusList.clear();
            campusList.addAll(list);
            if (campusList.size() > 0) {
                viewDelegate.setCampusAdapter(campusList, ParentSafetyFragment.this);
            }
        });

        viewDelegate.setGatewayOnItemClickLister((adapter, view1, position) -> {
            // The position indexes doorList directly, so the adapter must keep showing this same
            // list for the lookup to match the tapped row.
            onSelectGatewayItem(doorList.get(position));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the newest-post query on every resume. The counter text is reset to zero until
        // DynamicUpdateImpl reports a new count through onUpdateFinish.
        iniData();
        viewDelegate.setMoreUpdate(String.format("还有%d人更新了动态", 0));
    }

    private void onSelectGatewayItem(SchoolDoorBean.DataBean.RecordsBean record) {
        String schoolId = record.getSchoolOrgId();
        String token = UserHelper.getInstance().getUserToken();
        // Puts the gate's school org id and the session token into the query string. For example,
        // school id 12 gives listCampusInformation?schoolOrgId=12&token=… after WEB_MAIN_URL.
        String url = URLS.WEB_MAIN_URL + "listCampusInformation?schoolOrgId=" + schoolId + "&token=" + token;
        BrowserActivity.startAction(getActivity(), record.getSchoolOrgName(), url);
    }

    private void getChildrenData() {
        String parentId = UserHelper.getInstance().getParentId();
        // If there is no parent id, nothing is fetched. updateChildren then never runs, and
        // currentChildren stays null.
        if (!TextUtils.isEmpty(parentId)) {
            viewModelHead.fetchUserChildren(parentId);
        }
    }

    private void updateChildren(List<ChildrenData> childList) {
        childrenList.clear();
        if (childList.size() > 0) {
            // The first child becomes the current one for every screen. Posted while childrenList
            // is empty, so this fragment's own handler leaves the switch to the lines below.
            ChildrenData first = childList.get(0);
            UserHelper.getInstance().setCurrentStudent(first.getStudentId(), first.getUserId(), first.getSchoolId(), first.getClassId());
            EventBus.getDefault().postSticky(new ChildrenChangeEven(first.getStudentId(), first.getUserId(), first.getUserName(),
                    first.getGradeId(), first.getClassId(), first.getSchoolId(), first.getImagePath(), first.getClassName(), first.getGender()));
        }
        childrenList.addAll(childList);
        // The current child is always index 0 of a fresh list. requestData comes before iniData,
        // and iniData reads the current student user id that setCurrentStudent has just stored in
        // UserHelper.
        if (null != childList && childList.size() > 0) {
            currentChildren = childrenList.get(0);
            viewDelegate.setChileData(childList.get(0));
            requestData();
            iniData();
            dynamicUpdate.init(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven even) {
        Logger.e(TAG, "收到孩子信息修改了" + even.studentId);
        String studentId = even.studentId;
        if (StringUtils.isEmpty(studentId)) {
            return;
        }
        for (int i = 0; i < childrenList.size(); i++) {
            if (childrenList.get(i).getStudentId().equals(studentId)) {
                currentChildren = childrenList.get(i);
                viewDelegate.setChileData(childrenList.get(i));
                requestData();
                //init dynamic condition
                iniData();
                dynamicUpdate.init(0);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHeadImageChange(UserChildrenHeadChangeEvent event) {
        Logger.d(TAG, "onUserHeadImageChange:" + event.toString());
        // A head image is only updated when it belongs to the child now shown. currentChildren is
        // changed in place, so later Flutter pages get the new path.
        if (event == null || currentChildren == null) return;
        if (event.studentId.equals(currentChildren.getStudentId())) {
            currentChildren.setImagePath(event.headUrl);
            viewDelegate.updateStudentHead(event.headUrl);
        }
    }

    /**
     * doorList is cleared first so the old child's gates stop showing. The gateway observer
     * refills it when getSchoolOrgData answers. The caller must have set currentChildren, because
     * all three requests read its ids.
     */
    private void requestData() {
        doorList.clear();
        viewModelHead.getSchoolOrgData(currentChildren.getUserId());
        schoolYardViewModel.getCampusNewsData(currentChildren.getSchoolId());
        schoolYardViewModel.getStudentCheckData(currentChildren.getStudentId());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setOnClickListener(R.id.security_tab_first_ll, v -> {
            //课程
            if (currentChildren != null && !TextUtils.isEmpty(currentChildren.getUserId()) && !TextUtils.isEmpty(currentChildren.getSchoolId())) {
                CourseNewActivity.startAction(getActivity(),
                        currentChildren.getUserId(),
                        currentChildren.getStudentId(),
                        currentChildren.getGradeId(),
                        currentChildren.getSchoolId(),
                        currentChildren.getClassId(),
                        currentChildren.getImagePath());
            }

        });

        viewDelegate.setOnClickListener(R.id.security_tab_two_ll, v -> {
            //孩子考勤
            String userToken = UserHelper.getInstance().getUserId();
            String token = UserHelper.getInstance().getUserToken();
            // Sends the logged-in user's id as userId, along with the session token, to the
            // attendance timeline web page.
            String url = URLS.PARENT_STUDENT_TIMELINE_CHECK_WEB + "?userId=" + userToken + "&token=" + token;
            BrowserActivity.startAction(getContext(), "孩子考勤", url);
        });

        viewDelegate.setOnClickListener(R.id.security_tab_three_ll, v -> {
            //公告列表
            BulletinListActivity.startAction(getActivity());
        });

        viewDelegate.setOnClickListener(R.id.security_tab_four_ll, v -> {
            //学生空间
            if (currentChildren == null) return;
            // Space type 0 opens the student list page. The FlutterParams are serialized to JSON
            // and passed to PageRouter under the single key "params".
            HashMap hashMap = new HashMap();
            FlutterParams params = new FlutterParams(UserHelper.getInstance().getUserToken());
            params.setUserId(UserHelper.getInstance().getUserId());
            params.setSpaceType(0);
            params.setSpaceUserName(currentChildren.getUserName());
            params.setClassId(UserHelper.getInstance().getClassId());
            params.setParentId(UserHelper.getInstance().getParentId());
            hashMap.put("params", JSON.toJSONString(params));
            PageRouter.openPageByUrl(getActivity(), "sample://MemoStudentListApp", hashMap);
        });

        viewDelegate.setOnClickListener(R.id.dynamic_condition_more, v -> {
            //动态情况
            if (currentChildren == null) return;
            DynamicConditionActivity.startAction(getActivity(), 0, currentChildren.getUserId());
        });

        viewDelegate.setOnClickListener(R.id.children_detail_head_iv, v -> {
            //空间的头像
            if (currentChildren == null) return;
            HashMap hashMap = new HashMap();
            FlutterParams params = new FlutterParams(UserHelper.getInstance().getUserToken());
            params.setUserId(UserHelper.getInstance().getUserId());
            // Space type 2 opens one student's space. The student ids come from UserHelper, which
            // updateChildren keeps in step with the first child, rather than from currentChildren.
            params.setSpaceType(2);
            params.setSpaceUserId(UserHelper.getInstance().getCurrentStudentUserId());
            params.setSpaceUserName(currentChildren.getUserName());
            params.setClassId(UserHelper.getInstance().getClassId());
            params.setStudentId(UserHelper.getInstance().getCurrentStudentId());
            params.setStudentUserId(UserHelper.getInstance().getCurrentStudentUserId());
            hashMap.put("params", JSON.toJSONString(params));
            PageRouter.openPageByUrl(getActivity(), "sample://SpaceUserPage", hashMap);
        });

        viewDelegate.setOnClickListener(R.id.security_bulletin_ll, v -> {
            //会跳转到安全里其他的学习界面啥的
            String bulletinText = viewDelegate.getBulletinText();
            if (!TextUtils.isEmpty(bulletinText) && "通知".equals(bulletinText)) {
                BulletinListActivity.startAction(getActivity());
            } else {
                SafetyEducationActivity.startAction(getActivity());
            }
        });
    }

    @Override
    public void onUpdateFinish(int count) {
        iniData();
        viewDelegate.setMoreUpdate(String.format("还有%d人更新了动态", count < 0 ? 0 : count));
    }

    /**
     * Holds the LiveData of the most recent newest-post query, so iniData can detach its observers
     * before starting a new query.
     */
    private LiveData<DynamicCondition> dynamicConditionLiveData;

    private void iniData() {
        if (mDynamicDatabase == null) return;
        String currentStudentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        Logger.d(TAG, "CurrentStudentUserId:" + currentStudentUserId);
        // Picks the single newest post with state 1 for the current student user, ordered by
        // createTime from newest to oldest.
        String sql = "SELECT * FROM dynamic_condition_table WHERE userId = ? AND state = 1 ORDER BY createTime DESC LIMIT 1";
        Logger.d(TAG, "sql=" + sql);
        // The user id is passed as a bound argument rather than spliced into the SQL text.
        // Only the newest query is observed, so an earlier child's answer can't replace this one.
        if (dynamicConditionLiveData != null) dynamicConditionLiveData.removeObservers(this);
        dynamicConditionLiveData = mDynamicDatabase.conditionDao().getNewestClass(new SimpleSQLiteQuery(sql, new Object[]{currentStudentUserId}));
        Logger.d(TAG, "dynamicConditionLiveData:" + dynamicConditionLiveData);
        dynamicConditionLiveData.observe(this, dynamicCondition -> {
            Logger.d(TAG, "dynamicCondition=" + dynamicCondition);
            if (dynamicCondition != null) {
                viewDelegate.setDynamicConditionData(dynamicCondition);
                //setUser
                DynamicUser user = mDynamicDatabase.userDao().getUser(dynamicCondition.userId);
                if (user != null) {
                    viewDelegate.setDynamicUserData(user);
                }
                //setPraise
                List<DynamicPraise> dynamicPraiseList = mDynamicDatabase.praiseDao().getPraiseAllById(dynamicCondition.bid);
                if (dynamicPraiseList != null) {
                    viewDelegate.setDynamicPraise(dynamicPraiseList, mDynamicDatabase);
                }
            } else {
                // No matching post hides the whole post section instead of leaving an old post on
                // screen.
                viewDelegate.hideDynamicConditionLayout();
            }
        });
    }

    @Override
    public void onClick(NewsContentItem item) {
        NewsDetailActivity.startAction(getActivity(), item.getArticleId(), item.getTitle());
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onViewCreated. stopScroll is skipped when the delegate no
        // longer exists.
        EventBus.getDefault().unregister(this);
        if (viewDelegate != null) viewDelegate.stopScroll();
        super.onDestroy();
    }

    /**
     * A pager adapter over a fixed list of fragments. The count and the items come straight from
     * that list, and each page title is empty.
     */
    public class ViewPagerPageAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public ViewPagerPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            View view = fragments.get(0).getView();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
