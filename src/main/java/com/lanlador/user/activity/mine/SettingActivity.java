/*
 * Settings screen that sends each tap to account, reminder, help, feedback, version check,
 * about-us and logout actions. IM and notification services are injected by ARouter. A version
 * check asks VersionSettingViewModel for the app id chosen by process name; its observer compares
 * the remote version code with the installed one and hands off to XUpdate only when the remote one
 * is higher. Logout tears down IM, push and notifications, clears the user session, closes both
 * the opener and this screen, and opens login.
 */
package com.lanlador.user.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.dao.UpdateAppBean;
import com.common.helper.UserHelper;
import com.common.update.CustomUpdateParser;
import com.common.viewModel.VersionSettingViewModel;
import com.exam.shuo.commonlib.utils.AppUpdateUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.service.IMService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.user.R;
import com.lanlador.user.activity.feedback.FeedbackHelpActivity;
import com.lanlador.user.activity.setting.ReminderSettingActivity;
import com.lanlador.user.activity.setting.account.AccountNumberActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.login.LoginViewModel;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.xuexiang.xutil.display.CProgressDialogUtils;

public class SettingActivity extends BaseActivity<SettingDelegate> {
    private static final String TAG = "SettingActivity";
    /**
     * Filled by ARouter.inject in onCreate and may stay null, which exitLogin checks.
     */
    @Autowired(name = "/IM/IMService")
    IMService imService;

    @Autowired
    NotificationService notificationService;
    LoginViewModel viewModel;

    VersionSettingViewModel versionViewModel;
    /**
     * Static reference to the activity that opened settings, set by startAction, so that logout
     * can close it; it is cleared after logout.
     */
    private static Activity mActivity;

    public static void startAction(Activity activity) {
        mActivity=activity;
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any tap that uses the injected services.
        ARouter.getInstance().inject(this);

        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        versionViewModel = ViewModelProviders.of(this).get(VersionSettingViewModel.class);
        versionViewModel.getVersionMutableLiveData().observe(this, dataBean -> {
            checkUpdate(dataBean);
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> SettingActivity.this.finish());
        viewDelegate.setOnClickListener(R.id.setting_account_tv, v -> startActivity(new Intent(SettingActivity.this, AccountNumberActivity.class)));
        viewDelegate.setOnClickListener(R.id.setting_reminder_tv, v -> startActivity(new Intent(SettingActivity.this, ReminderSettingActivity.class)));
        viewDelegate.setOnClickListener(R.id.setting_help_tv, v -> startActionHelp());
        // No complaint id is passed from settings.
        viewDelegate.setOnClickListener(R.id.setting_complaint_feedback_tv, v -> FeedbackHelpActivity.startAction(SettingActivity.this, null));
        viewDelegate.setOnClickListener(R.id.setting_version_layout, v -> updateVersion());
        viewDelegate.setOnClickListener(R.id.setting_about_us_tv, v -> startActionAboutUs());
        viewDelegate.setOnClickListener(R.id.setting_exit_logon_btn, v -> exitLogin());
        //设置版本号显示内容
        viewDelegate.setVersionContentData(AppUpdateUtils.getVersionName(this));

    }

    //检查版本更新
    private void updateVersion() {
        // Only the two known process names send a request. Any other process makes a tap do
        // nothing.
        final String processName = getApplicationInfo().processName;
        if (!TextUtils.isEmpty(processName)) {
            if ("com.lanlador.parents".equals(processName)) {
                versionViewModel.getVersionInformation("YOUR_PARENTS_APP_ID");
            } else if ("com.lanlador.schoolyard".equals(processName)) {
                versionViewModel.getVersionInformation("YOUR_SCHOOLYARD_APP_ID");
            }
        }
    }

    //关于我们
    private void startActionAboutUs() {
        final String processName = getApplicationInfo().processName;
        String aboutUsUrl = null;
        if (!TextUtils.isEmpty(processName)) {
            if ("com.lanlador.parents".equals(processName)) {
                aboutUsUrl=URLS.USER_SETTING_ABOUT_US_WEB+"YOUR_PARENTS_APP_ID";
            } else if ("com.lanlador.schoolyard".equals(processName)) {
                aboutUsUrl=URLS.USER_SETTING_ABOUT_US_WEB+"YOUR_SCHOOLYARD_APP_ID";
            }
        }
        // aboutUsUrl is still null for an unknown process, which leads to the error toast instead.
        if (!TextUtils.isEmpty(aboutUsUrl)){
            BrowserActivity.startAction(this, R.string.user_setting_about_us_title, aboutUsUrl);
        }else {
            Toast.makeText(this,"链接错误请重试",Toast.LENGTH_SHORT).show();
        }
    }
    //帮助
    private void startActionHelp() {
        BrowserActivity.startAction(this, R.string.user_setting_help_title, URLS.USER_SETTING_HELP_WEB);
    }

    //退出登录
    private void exitLogin() {
        Logger.d(TAG, "imService = " + imService);
        // Each service is checked for null because injection may not find a provider.
        if (imService != null) {
            imService.logout();
        }
        viewModel.unbundRegisterPush();
        if (notificationService != null) {
            notificationService.unRegister();
        }
        UserHelper.getInstance().loginOut();
        // The opener is finished before login starts and this screen finishes, so neither stays in
        // the back stack.
        if (mActivity != null) {
            mActivity.finish();
        }
        LoginActivity.startAction(SettingActivity.this);
        finish();
        mActivity=null;
    }

    @Override
    protected Class<SettingDelegate> getDelegateClass() {
        return SettingDelegate.class;
    }

    @SuppressLint("RestrictedApi")
    private void checkUpdate(UpdateAppBean.DataBean dataBean) {
        if (dataBean != null && dataBean.appVersionsPtVO != null) {
            double versionUpdateCode = 0;
            if (dataBean.appVersionsPtVO != null && dataBean.appVersionsPtVO != null) {
                versionUpdateCode = dataBean.appVersionsPtVO.versioncode;
            }
            double versionCode = AppUpdateUtils.getVersionCode(this);
            Logger.d("VersionSettingActivity", "versionUpdateCode=" + versionUpdateCode + " versionCode=" + versionCode);
            if (versionUpdateCode > versionCode) {
                getData();
            } else {
                Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Repeats the process-name lookup to fill the appId parameter, and sends the process name as
     * the package name. A progress dialog spans the check, and CustomUpdateParser reads the reply.
     * The prompt is sized to 0.7 of the width.
     */
    private void getData() {
        String appId = null;
        final String processName = getApplicationInfo().processName;
        if (!TextUtils.isEmpty(processName)) {
            if ("com.lanlador.parents".equals(processName)) {
                appId = "YOUR_PARENTS_APP_ID";
            } else if ("com.lanlador.schoolyard".equals(processName)) {
                appId = "YOUR_SCHOOLYARD_APP_ID";
            }
        }
        final String finalAppId = appId;
        XUpdate.newBuild(this)
                .updateUrl(URLS.USER_VERSION_INFORMATION)
                .param("mAction", "viewList")
                .param("isAsc", "false")
                .param("appId", finalAppId)
                .param("packageName", processName)
                .updateChecker(new DefaultUpdateChecker() {
                    @Override
                    public void onBeforeCheck() {
                        super.onBeforeCheck();
                        CProgressDialogUtils.showProgressDialog(SettingActivity.this, "查询中...");
                    }

                    @Override
                    public void onAfterCheck() {
                        super.onAfterCheck();
                        CProgressDialogUtils.cancelProgressDialog(SettingActivity.this);
                    }
                })
                .updateParser(new CustomUpdateParser()).promptWidthRatio(0.7F).update();
    }
}
