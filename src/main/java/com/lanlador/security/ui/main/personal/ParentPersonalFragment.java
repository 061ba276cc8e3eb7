/*
 * Drives a parent's personal page for one selected child. A ChildrenChangeEven from EventBus sets
 * the student fields, empties the track record list and starts the four track record requests, the
 * heart rate request and the step and location requests. The LiveData observers registered in
 * onViewCreated receive the results and push them into the delegate's views. When the page first
 * becomes visible it opens the database and starts DynamicUpdateImpl; on later visits it reloads
 * the newest dynamic entry through iniData directly. Click handlers open web pages with the
 * logged-in user's id and token appended, or native activities for the selected student.
 */
package com.lanlador.security.ui.main.personal;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.sqlite.db.SimpleSQLiteQuery;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.security.R;
import com.lanlador.security.dao.recommend.TrackRecordBean;
import com.lanlador.security.export.DynamicUpdateImpl;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainViewModel;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;
import com.lanlador.security.ui.dynamic.DynamicConditionActivity;
import com.lanlador.security.ui.equipment.EquipmentActivity;
import com.lanlador.security.ui.heartRate.HeartRateCheckDetailActivity;
import com.lanlador.security.ui.heartRate.HeartRateCheckRecordActivity;
import com.lanlador.security.ui.heartRate.HeartRateCheckViewModel;
import com.lanlador.security.ui.main.content.SecurityContentViewModel;
import com.lanlador.security.ui.stepNumber.StepNumberRecordActivity;
import com.common.helper.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives update completion from DynamicUpdateImpl through onUpdateFinish, which in turn drives
 * iniData.
 */
public class ParentPersonalFragment extends BaseFragment<ParentPersonalDelegate>
        implements DynamicUpdateImpl.OnUpdateFinishListener{

    private static final String TAG = "ParentPersonalFragment";
    private ParentPersonalViewModel personalViewModel;
    private SecurityContentViewModel viewModel;

    private AuthorizeMainViewModel authorizeMainViewModel;

    /**
     * Set only by onChildrenUpdateEven. While it is empty, getHeartRateData, requestData and the
     * student-specific click handlers do nothing.
     */
    private String mStudentId;
    private String mSchoolId;
    private String mGradeId;
    private String mStudentName;
    private String mStudentUserId; //学生的UserId
    private HeartRateCheckViewModel heartRateCheckViewModel;
    /**
     * Holds the layout of the pull-to-refresh in progress, so that the location and error
     * observers can end it.
     */
    private SmartRefreshLayout smartRefreshLayout;

    private DynamicUpdateImpl dynamicUpdate;
    private BaseDatabase mDynamicDatabase;
    /**
     * Stays true until the page is first visible; setUserVisibleHint uses it to choose between
     * one-time setup and a reload.
     */
    private boolean isFirst = true;
    /**
     * Kept so that the previous query's observers can be removed before a new query is observed.
     */
    private LiveData<DynamicCondition> mConditionLiveData;

    /**
     * Collects the rows from all four track record requests. The adapter is bound to this same
     * list, so it is changed in place and each change is followed by notifyDataSetChanged.
     */
    private List<TrackRecordBean.DataDao.RecordsDao> recordsDaoList = new ArrayList<>();

    public static Fragment starAction() {
        return new ParentPersonalFragment();
    }

    @Override
    protected Class<ParentPersonalDelegate> getDelegateClass() {
        return ParentPersonalDelegate.class;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHeartRateData();
    }

    /**
     * This also runs from onStart, before any ChildrenChangeEven arrives, so mStudentId can still
     * be null here; nothing is requested then. A stored start time for the student switches the card to the checking state
     * and loads hourly records. Without one, today's health state is loaded instead.
     */
    private void getHeartRateData() {
        if (TextUtils.isEmpty(mStudentId)) {
            return;
        }
        String start = SharedPreferencesUtils.getString(mStudentId, null);
        Logger.d(TAG, "startTime = " + start);
        if (TextUtils.isEmpty(start)) {
            viewDelegate.showHeartRateChecking(false);
            viewModel.getChildrenHealthState(this, "918487", "1",
                    mStudentId, "today");
        } else {
            viewDelegate.showHeartRateChecking(true);
            heartRateCheckViewModel.getHeartRateRecordData(
                    "918487", "1", mStudentId, "hour");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard is needed because onViewCreated runs again each time the view is recreated,
        // while registration lasts until onDestroy. EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger.d(TAG, "onViewCreated");
        heartRateCheckViewModel = ViewModelProviders.of(this).get(HeartRateCheckViewModel.class);
        // Null or empty lists are ignored, so the last heart rate shown stays on screen.
        heartRateCheckViewModel.getHeartRateLiveData().observe(this, heartRateList -> {
            if (heartRateList != null && heartRateList.size() > 0) {
                viewDelegate.setChildrenHeartRate(heartRateList);
            }
        });
        viewModel = ViewModelProviders.of(this).get(SecurityContentViewModel.class);
        viewModel.getChildHealthMutableLiveData().observe(this, childHealthStatusBean -> {
            if (childHealthStatusBean != null) {
                viewDelegate.setChildrenHealthState(childHealthStatusBean);
            }
        });
        // Unlike the other observers, this forwards every value to the delegate, null included.
        viewModel.getChildrenStepMutableLiveData().observe(this, o -> viewDelegate.setChildrenStepNumber(o));
        viewModel.getLocationMutableLiveData().observe(this, childrenLocationBean -> {
            // smartRefreshLayout is null when the request came from a child change, so there is no
            // refresh to end.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
            viewDelegate.setChildrenLocation(childrenLocationBean);
        });
        viewModel.getErrorInfo().observe(this, exception -> {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
            // Both the error path and the location path end the refresh before this toast shows
            // the exception message.
            ToastUtils.show(exception.getMessage());
        });

        authorizeMainViewModel = ViewModelProviders.of(this).get(AuthorizeMainViewModel.class);
        // Chooses the page by grant state; both pages receive the current mStudentId.
        authorizeMainViewModel.getStudentGrantTransferLiveData().observe(this, isGranted -> {
            if (isGranted) {   // 已授权
                AuthorizeDetailActivity.startAction(ParentPersonalFragment.this.getActivity(),mStudentId);
            } else { // 未授权
                AuthorizeMainActivity.startAction(ParentPersonalFragment.this.getActivity(),mStudentId);
            }
        });


        // Emptied before the delegate receives it, so a recreated view starts with an empty
        // adapter that is still bound to this list.
        recordsDaoList.clear();
        viewDelegate.setTrackRecordAdapter(recordsDaoList);
        personalViewModel = ViewModelProviders.of(this).get(ParentPersonalViewModel.class);
        // These four observers follow the view's lifecycle and stop when the view is destroyed;
        // the observers above follow the fragment's. Rows are appended in the order the responses
        // arrive, so types can interleave, and an empty result adds nothing.
        personalViewModel.getTrackRecordHonorLiveData().observe(getViewLifecycleOwner(),recordsDaos ->{
            if (recordsDaos != null && recordsDaos.size() > 0 ){
                recordsDaoList.addAll(recordsDaos);
                viewDelegate.notifyDataSetChanged();
            }
        });
        personalViewModel.getTrackRecordModelLiveData().observe(getViewLifecycleOwner(), recordsDaos -> {
            if (recordsDaos != null && recordsDaos.size() > 0){
                recordsDaoList.addAll(recordsDaos);
                viewDelegate.notifyDataSetChanged();
            }
        });
        personalViewModel.getTrackRecordRemarkLiveData().observe(getViewLifecycleOwner(),recordsDaos ->{
            if (recordsDaos != null && recordsDaos.size() >0){
                recordsDaoList.addAll(recordsDaos);
                viewDelegate.notifyDataSetChanged();
            }
        });
        personalViewModel.getTrackRecordProductionLiveData().observe(getViewLifecycleOwner(),recordsDaos ->{
               if (recordsDaos != null && recordsDaos.size() >0){
                   recordsDaoList.addAll(recordsDaos);
                   viewDelegate.notifyDataSetChanged();
               }
        });

        viewDelegate.setOnItemClickListener((adapter, view1, position) ->{
            // position indexes recordsDaoList directly, so the adapter must stay bound to this
            // list. The four track record types open honor, model, work and comment pages; any
            // other type does nothing.
            TrackRecordBean.DataDao.RecordsDao recordsDao = recordsDaoList.get(position);
            switch (recordsDao.type){
                case TrackRecordBean.HONOR_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_HONOR_WEB + recordsDao.classHonorId,
                            R.string.track_record_honor_title);
                    break;
                case TrackRecordBean.PACESETTER_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_MODEL_WEB + recordsDao.classPacesetterId,
                            R.string.track_record_model_title);
                    break;
                case TrackRecordBean.WORK_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_WORK_WEB + recordsDao.bestWorkId,
                            R.string.track_record_work_title);
                    break;
                case TrackRecordBean.COMMENT_TYPE:
                    onTrackRecordDetailWeb(URLS.TRACK_RECORD_STUDENT_COMMENT_WEB + recordsDao.studentCommentId,
                            R.string.track_record_comment_title);
                    break;
            }
        });

    }

    /**
     * Appends the user id and token as query parameters to a URL that already ends with the record
     * id. For example, id 7, user u1 and token t1 give base7?userId=u1&token=t1.
     */
    private void onTrackRecordDetailWeb(String url, int titleID) {
        String userId = UserHelper.getInstance().getUserId();
        String token = UserHelper.getInstance().getUserToken();
        String urlParam = url + "?userId=" + userId + "&token=" + token;
        BrowserActivity.startAction(getContext(), titleID, urlParam);
    }

    private void iniData() {
        // Returns until setUserVisibleHint has opened the database.
        if (mDynamicDatabase == null) {
            return;
        }
        // Picks the newest row with state 1 for the logged-in user's id, not the student's. LIMIT
        // 1 means the observer gets a single row, or null when none matches.
        String sql = "SELECT * FROM dynamic_condition_table WHERE userId = ? AND  state = 1 ORDER BY createTime DESC LIMIT 1";
        Logger.d(TAG, "sql=" + sql);
        // Without this step, each call would leave the earlier LiveData observed, and both would
        // write to the same views.
        if (mConditionLiveData != null) {
            mConditionLiveData.removeObservers(this);
        }
        LiveData<DynamicCondition> conditionDao = mDynamicDatabase.conditionDao().getNewestClass(
                new SimpleSQLiteQuery(sql, new Object[]{UserHelper.getInstance().getUserId()}));
        mConditionLiveData = conditionDao;
        conditionDao.observe(this, dynamicCondition -> {
            // For a row, the user and the praise list are looked up by the row's userId and bid
            // and then shown. A null row hides the whole dynamic section.
            if (dynamicCondition != null) {
                viewDelegate.setDynamicConditionData(dynamicCondition);
                DynamicUser user = mDynamicDatabase.userDao().getUser(dynamicCondition.userId);
                viewDelegate.setDynamicUserData(user);
                List<DynamicPraise> userList = mDynamicDatabase.praiseDao().getPraiseAllById(dynamicCondition.bid);
                viewDelegate.setDynamicPraise(userList, mDynamicDatabase);
            } else {
                viewDelegate.hideDynamicConditionLayout();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shown count to 0 on every resume; onUpdateFinish later writes the real count.
        viewDelegate.setMoreUpdate(String.format("还有%d人更新了动态", 0));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This check runs before the setup block, so the visit that does the setup does not also
        // call iniData. Until the page is shown again, iniData runs only through onUpdateFinish.
        if (isVisibleToUser && !isFirst) {
            iniData();
        }

        if (isVisibleToUser && isFirst) {
            // The database and the updater are created once, on the first visible call, and reused
            // afterwards.
            mDynamicDatabase = BaseDatabase.getInstance();
            dynamicUpdate = new DynamicUpdateImpl(this, this);
            dynamicUpdate.init(2);
            isFirst = false;
        }

    }

    /**
     * 切换孩子
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenUpdateEven(ChildrenChangeEven even) {
        // Runs on the main thread because it touches views. All five fields are stored before any
        // request, because the requests and getHeartRateData read them.
        Logger.d(TAG, "studentId=" + even.studentId);
        mStudentId = even.studentId;
        mStudentUserId = even.studentUserId;
        mGradeId = even.gradeId;
        mStudentName = even.studentName;
        mSchoolId = even.schoolId;

        // Cleared and redrawn before the new requests, so the previous child's rows do not stay
        // beside the new ones.
        recordsDaoList.clear();
        viewDelegate.notifyDataSetChanged();
        // The track record requests use the student's user id, not mStudentId.
        personalViewModel.getTrackRecordHonorData(mStudentUserId);
        personalViewModel.getTrackRecordModelData(mStudentUserId);
        personalViewModel.getTrackRecordProductionData(mStudentUserId);
        personalViewModel.getTrackRecordRemarkData(mStudentUserId);

        // Called here directly because requestData(null) below skips heart rate when no refresh
        // layout is passed.
        getHeartRateData();
        requestData(null);
    }

    /**
     * 更新数据
     *
     * @param smartRefreshLayout 刷新List
     */
    public void requestData(SmartRefreshLayout smartRefreshLayout) {
        if (TextUtils.isEmpty(mStudentId)) {
            return;
        }
        // Stored even when null, so later responses end only the refresh passed in by the latest
        // call.
        this.smartRefreshLayout = smartRefreshLayout;
        if (smartRefreshLayout != null) {
            // Only a pull-to-refresh reloads heart rate here; a child change has already loaded it
            // in onChildrenUpdateEven.
            getHeartRateData();
        }

        // Steps are requested for mStudentId; the location request passes no student id.
        viewModel.getChildrenStepNumber(this.getActivity(), "", "918487", "1", mStudentId);
        viewModel.getChildrenLocation(this, "918487", "1");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // 个人档案
        viewDelegate.setOnClickListener(R.id.security_tab_first_ll, view -> {
            // The web page receives the logged-in user's id and token, not the student's.
            String userId = UserHelper.getInstance().getUserId();
            String token = UserHelper.getInstance().getUserToken();
            String urlParam = URLS.SECURITY_PERSONAL_FILE_WEB + "?userId=" + userId + "&token=" + token;
            BrowserActivity.startAction(getContext(), R.string.security_personal_file_title, urlParam);
        });
        // 生活检测
        viewDelegate.setOnClickListener(R.id.security_tab_two_ll, view -> {
        });
        // 设备管理
        viewDelegate.setOnClickListener(R.id.security_tab_three_ll, view -> {
            // Student-specific pages open only after a child has been selected; before that the
            // click is ignored.
            if (!TextUtils.isEmpty(mStudentId)) {
                EquipmentActivity.startAction(getActivity(), mStudentId, mStudentName);
            }
        });
        // 亲友探视
        viewDelegate.setOnClickListener(R.id.security_tab_four_ll, view -> {
            String userId = UserHelper.getInstance().getUserId();
            String token = UserHelper.getInstance().getUserToken();
            String urlParam = URLS.PARENT_FAMILY_VISIT_WEB + "?userId=" + userId + "&token=" + token;
            BrowserActivity.startAction(getContext(), R.string.security_family_visit_title, urlParam);
        });

        // 心率详情
        viewDelegate.setOnClickListener(R.id.security_change_icon, view -> {
            if (!TextUtils.isEmpty(mStudentId)) {
                HeartRateCheckDetailActivity.startAction(getActivity(), mStudentId);
            }
        });

        // 心跳血压
        viewDelegate.setOnClickListener(R.id.security_check_heart_rate_layout, view -> {
            if (!TextUtils.isEmpty(mStudentId)) {
                HeartRateCheckRecordActivity.startAction(getActivity(), mStudentId);
            }
        });

        // 步数
        viewDelegate.setOnClickListener(R.id.security_step_layout, view -> {
            if (!TextUtils.isEmpty(mStudentId)) {
                StepNumberRecordActivity.startActivity(getActivity(), mStudentId);
            }
        });

        //跟踪记录
        viewDelegate.setOnClickListener(R.id.security_home_track_record,view ->{
          clickTrackRecord();
        });

        // 查看所有动态
        viewDelegate.setOnClickListener(R.id.dynamic_condition_more, view -> {
            // Opened with the student's user id, which is null until a child has been selected.
            DynamicConditionActivity.startAction(getActivity(), 1, mStudentUserId);
        });

        // 查看所有动态
        viewDelegate.setOnClickListener(R.id.security_home_dynamic_layout, view -> {
            DynamicConditionActivity.startAction(getActivity(), 1, mStudentUserId);
        });

        // 定位
        viewDelegate.setOnClickListener(R.id.security_position_layout, view -> {
            Logger.d("AAA","aaa");
        });


        // 电量
        viewDelegate.setOnClickListener(R.id.security_electric_quantity_layout, view -> {
            Logger.d("AAA","aaa");
        });
    }

    private void clickTrackRecord(){
        String token = UserHelper.getInstance().getUserToken();
        String userId = UserHelper.getInstance().getUserId();
        // Unlike the other web pages, the token comes first and a fixed groupId is added.
        String urlParam = URLS.TRACK_RECORD_WEB + "?token=" + token + "&groupId=group-school-parent&userId=" + userId;
        BrowserActivity.startAction(getActivity(), R.string.security_home_track_record, urlParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated. Because it sits in onDestroy, events keep
        // arriving while the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新完成回调
     *
     * @param number 未更新用户数
     */
    @Override
    public void onUpdateFinish(int number) {
        // Reloads the newest dynamic entry, then formats the count into the message; for example,
        // number 3 puts 3 in place of %d.
        iniData();
        viewDelegate.setMoreUpdate(String.format("还有%d人更新了动态", number));
    }
}
