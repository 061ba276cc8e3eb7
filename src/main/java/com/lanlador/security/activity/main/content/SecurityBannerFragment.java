/*
 * Shows one child's dashboard page inside the home pager and links to that child's related
 * screens. The child arrives as a serialized argument from starAction and is read in
 * onViewCreated, which also wires observers on three view models and starts the step and location
 * requests. Heart-rate data is requested in onStart and again on pull-to-refresh. The refresh
 * layout handed in by the parent is kept so that location or error results can close its spinner,
 * and EventBus delivers head-picture changes while the fragment exists.
 */
package com.lanlador.security.activity.main.content;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.UserChildrenHeadChangeEvent;
import com.lanlador.security.R;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainViewModel;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;
import com.lanlador.security.activity.callPhone.CallPhoneActivity;
import com.lanlador.security.ui.main.content.SecurityContentViewModel;
import com.lanlador.security.ui.children.ChildrenDetailActivity;
import com.lanlador.security.ui.equipment.EquipmentActivity;
import com.lanlador.security.ui.heartRate.HeartRateCheckDetailActivity;
import com.lanlador.security.ui.heartRate.HeartRateCheckRecordActivity;
import com.lanlador.security.ui.heartRate.HeartRateCheckViewModel;
import com.lanlador.security.ui.leave.LeaveActivity;
import com.lanlador.security.ui.stepNumber.StepNumberRecordActivity;
import com.lanlador.security.ui.course.CourseNewActivity;
import com.lanlador.user.dao.ChildrenData;
import com.common.helper.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityBannerFragment extends BaseFragment<SecurityBannerDelegate> {

    private static final String TAG = "SecurityBannerFragment";
    private SmartRefreshLayout smartRefreshLayout;

    private SecurityContentViewModel viewModel;
    private AuthorizeMainViewModel authorizeMainViewModel;
    private HeartRateCheckViewModel heartRateCheckViewModel;

    private ChildrenData childrenData;

    /**
     * The child is stored under the key "SecurityBannerFragment", which onViewCreated reads back;
     * ChildrenData has to be Serializable for putSerializable to accept it.
     */
    public static SecurityBannerFragment starAction(ChildrenData data) {
        SecurityBannerFragment mainFragment = new SecurityBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SecurityBannerFragment", data);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    protected Class<SecurityBannerDelegate> getDelegateClass() {
        return SecurityBannerDelegate.class;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the page is started, which is after onViewCreated has set childrenData
        // and the view models, so returning to the screen reloads heart-rate data.
        getHeartRateData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHeadImageChange(UserChildrenHeadChangeEvent event) {
        // Only the page whose student id matches the event updates its pictures; the other pages
        // ignore it.
        if (event != null && childrenData != null) {
            if (childrenData.getStudentId().equals(event.studentId)) {
                viewDelegate.updateStudentHead(event.headUrl);
            }
        }
    }

    private void getHeartRateData() {
        // A value stored under the hardware id is a heart-rate check start time, and whether it is
        // present decides which view is shown and which request follows.
        String start = SharedPreferencesUtils.getString(childrenData.getHardwareId(), null);
        Logger.d(TAG, "startTime = " + start);
        if (TextUtils.isEmpty(start)) {
            // No start time: show the check entry and request today's health state.
            viewDelegate.showHeartRateChecking(false);
            viewModel.getChildrenHealthState(this, "918487", "1", childrenData.getHardwareId(), "today");
        } else {
            // With a start time: show the heart-rate figures and request hourly records, which the
            // heart-rate observer passes on to the delegate.
            viewDelegate.showHeartRateChecking(true);
            heartRateCheckViewModel.getHeartRateRecordData("918487", "1", childrenData.getHardwareId(), "hour");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard prevents a second registration when the view is recreated, since unregistering
        // only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Requires the arguments bundle set by starAction.
        childrenData = (ChildrenData) getArguments().getSerializable("SecurityBannerFragment");

        if (childrenData != null) {
            viewDelegate.setChileData(childrenData);
        }

        heartRateCheckViewModel = ViewModelProviders.of(this).get(HeartRateCheckViewModel.class);
        // Observers use the view lifecycle, so they stop with the view and are added again when it
        // is recreated. Empty heart-rate lists are skipped, because the delegate divides by the
        // list size.
        heartRateCheckViewModel.getHeartRateLiveData().observe(getViewLifecycleOwner(), data -> {
            if (data != null && data.size() > 0) {
                viewDelegate.setChildrenHeartRate(data);
            }
        });
        //获得ViewModel
        viewModel = ViewModelProviders.of(this).get(SecurityContentViewModel.class);
        viewModel.getChildHealthMutableLiveData().observe(getViewLifecycleOwner(), resultData -> {
            if (resultData != null) {
                viewDelegate.setChildrenHealthState(resultData);
            }
        });

        viewModel.getChildrenStepMutableLiveData().observe(getViewLifecycleOwner(), resultData -> {
            viewDelegate.setChildrenStepNumber(resultData);
        });

        viewModel.getLocationMutableLiveData().observe(getViewLifecycleOwner(), resultData -> {
            // The layout is non-null only when the last requestData came from a pull-to-refresh,
            // so location or error results close that spinner and the initial load touches
            // nothing.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
            viewDelegate.setChildrenLocation(resultData);
        });

        viewModel.getErrorInfo().observe(getViewLifecycleOwner(), e -> {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
            ToastUtils.show(e.getMessage());
        });
        //授权
        authorizeMainViewModel = ViewModelProviders.of(this).get(AuthorizeMainViewModel.class);
        // true opens the child's authorization detail, and false opens the screen for granting
        // authorization; the request comes from clickAuthorize.
        authorizeMainViewModel.getStudentGrantTransferLiveData().observe(getViewLifecycleOwner(), authorize -> {
            if (authorize) {
                //跳转到子女授权主页
                AuthorizeDetailActivity.startAction(getActivity(), childrenData.getStudentId());
            } else {
                //添加授权子女 去授权
                AuthorizeMainActivity.startAction(getActivity(), childrenData.getStudentId());
            }
        });

        // The initial load passes null, so no spinner is tracked and heart-rate data is left to
        // onStart.
        requestData(null);
    }

    public void requestData(SmartRefreshLayout refreshLayout) {
        // Without a student id nothing is requested, and the layout passed in is not stored.
        if (childrenData == null || TextUtils.isEmpty(childrenData.getStudentId())) {
            return;
        }
        if (refreshLayout != null) {
            // Stores the parent's layout for the location and error observers to finish, and
            // reloads heart-rate data because onStart does not run again for a refresh.
            smartRefreshLayout = refreshLayout;
            getHeartRateData();
        } else {
            // Clearing it keeps a later result from closing a spinner that belongs to no refresh.
            smartRefreshLayout = null;
        }
        //获取步数
        viewModel.getChildrenStepNumber(getActivity(), "", "918487", "1", childrenData.getStudentId());
        //获取位置
        viewModel.getChildrenLocation(this, "918487", "1");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //打电话

        viewDelegate.setOnClickListener(R.id.security_call_tv, v -> callPhoneTeacher());
        viewDelegate.setOnClickListener(R.id.security_change_icon, v -> HeartRateCheckDetailActivity.startAction(getActivity(), childrenData.getHardwareId()));
        viewDelegate.setOnClickListener(R.id.security_check_heart_rate_layout, v -> HeartRateCheckRecordActivity.startAction(getActivity(), childrenData.getStudentId()));
        //请假
        viewDelegate.setOnClickListener(R.id.security_leave_tv, v -> LeaveActivity.startAction(getActivity(), childrenData.getStudentId()));
        //课程表
        viewDelegate.setOnClickListener(R.id.security_curriculum_tv, v -> CourseNewActivity.startAction(getActivity(), childrenData.getUserId(), childrenData.getStudentId(), childrenData.getGradeId(), childrenData.getSchoolId(), childrenData.getClassId(), childrenData.getImagePath()));
        //授权
        viewDelegate.setOnClickListener(R.id.security_authorize_tv, v -> clickAuthorize());
        //设备
        viewDelegate.setOnClickListener(R.id.security_equipment_tv, v -> EquipmentActivity.startAction(getActivity(), childrenData.getStudentId(), childrenData.getUserName()));
        //暂未开放
        viewDelegate.setOnClickListener(R.id.security_sports_job_ll, v -> ToastUtils.show("暂未开放"));
        //家校通 //首页跳到具体的页面，并能拼接不同的URl
        viewDelegate.setOnClickListener(R.id.security_home_and_school_ll, v -> {
            // Builds the page path and a query with the user type as groupId, the user id and the
            // token, then appends them to the web base URL. The log line prints only the base URL
            // and path, without the query.
            StringBuilder sb = new StringBuilder();
            sb.append("homeSchLink");
            sb.append("?groupId=");
            sb.append(UserHelper.getInstance().getUserType());
            sb.append("&userId=");
            sb.append(UserHelper.getInstance().getUserId());
            sb.append("&token=");
            sb.append(UserHelper.getInstance().getUserToken());
            Logger.d(TAG, "sb = " + (URLS.WEB_MAIN_URL + "homeSchLink"));
            BrowserActivity.startAction(getContext(), com.lanlador.user.R.string.user_jiaxiaotong, URLS.WEB_MAIN_URL + sb.toString());
        });
        //个人信息 进入孩子详情页
        viewDelegate.setOnClickListener(R.id.security_banner_layout, v -> ChildrenDetailActivity.startAction(getActivity(), childrenData.getStudentId()));
        //步数
        viewDelegate.setOnClickListener(R.id.security_step_layout, v -> StepNumberRecordActivity.startActivity(getActivity(), childrenData.getStudentId()));
        //位置
        viewDelegate.setOnClickListener(R.id.security_position_layout, v -> {
            Logger.d("AAA", "aaa");
        });
        //电量
        viewDelegate.setOnClickListener(R.id.security_electric_quantity_layout, v -> {
            Logger.d("AAA", "aaa");
        });
    }

    /**
     * 通知服务端 授权
     */
    private void clickAuthorize() {
        // Shows an error toast instead of sending a request when the child or its student id is
        // missing.
        if (childrenData == null || TextUtils.isEmpty(childrenData.getStudentId())) {
            ToastUtils.show("数据出错");
            return;
        }
        authorizeMainViewModel.getStudentGrantTransferData(getContext(), childrenData.getStudentId());
    }

    /**
     * 打电话
     */
    private void callPhoneTeacher() {
        // Does nothing when no child is set.
        if (childrenData != null) {
            CallPhoneActivity.startAction(getActivity(), childrenData.getTeacherName(), childrenData.getTeacherPhoneNum());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onViewCreated; the fragment stays registered across
        // view recreations until it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
