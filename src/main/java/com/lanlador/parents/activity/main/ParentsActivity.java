/*
 * Main screen of the parents app: a five-tab host of fragments, a left drawer opened from the head
 * button, and a version check. onCreate registers with EventBus and asks VersionSettingViewModel
 * for version data, using an app ID picked by process name. It then fills the tab list before
 * building the tab host that reads it. checkUpdate, fed by the version live data, starts the
 * XUpdate flow in getData only when the server's version code is higher. EventBus events switch
 * tabs or replace the head image, and the subscription is removed in onDestroy.
 */
package com.lanlador.parents.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.ActivityControler;
import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.androidkit.view.FastFragmentTabHost;
import com.common.constant.URLS;
import com.common.dao.TabBean;
import com.common.dao.UpdateAppBean;
import com.common.helper.UserHelper;
import com.common.update.CustomUpdateParser;
import com.common.viewModel.VersionSettingViewModel;
import com.exam.shuo.commonlib.utils.AppUpdateUtils;
import com.lanlador.bus.event.NewsFragmentTabEven;
import com.lanlador.bus.event.PushOpenPageEvent;
import com.lanlador.bus.event.UserHeadImageChangeEvent;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.im.ui.contacts.ContactsFragment;
import com.lanlador.parents.R;
import com.lanlador.security.ui.main.ParentSafetyFragment;
import com.lanlador.zkzx.center.ui.find.FindParentFragment;
import com.lanlador.zkzx.center.ui.main.CenterAppFragment;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.xuexiang.xutil.display.CProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家长端主页面
 */
@Route(path = "/Parents/ParentsActivity")
public class ParentsActivity extends BaseActivity<MainDelegate> {
    private static final String TAG = "ParentsActivity";
    /**
     * The order here fixes the tab indexes: 0 safety, 1 chat list, 2 center app, 3 contacts, 4
     * find. The setCurrentTab calls elsewhere depend on this order.
     */
    private List<TabBean> mTabList = new ArrayList<>();
    private FastFragmentTabHost mTabHost;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, ParentsActivity.class));
    }

    @Override
    protected Class<MainDelegate> getDelegateClass() {
        return MainDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here delivers any stored sticky PushOpenPageEvent at once; the unregister in
        // onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().register(this);

        //当前应用的版本信息同步
        VersionSettingViewModel versionViewModel = ViewModelProviders.of(this).get(VersionSettingViewModel.class);
        versionViewModel.getVersionMutableLiveData().observe(this, this::checkUpdate);
        //发起网络请求，获取版本信息
        String processName = getApplicationInfo().processName;
        // A process name other than the two listed makes no version request, so checkUpdate gets
        // nothing from this call.
        if (!TextUtils.isEmpty(processName)) {
            if ("com.lanlador.parents".equals(processName)) {
                versionViewModel.getVersionInformation("c0470d160a0101104c37f78f2bd9e0b0");
            } else if ("com.lanlador.schoolyard".equals(processName)) {
                versionViewModel.getVersionInformation("c0470d160a0101104c37f78f2bd9e0b1");
            }
        }

        // The tab list must be filled before initTab iterates it.
        initTabFragment();
        initTab();
        String personHead = UserHelper.getInstance().getHeadUrl();
        viewDelegate.setUserHead(personHead);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsFragmentTabEven(NewsFragmentTabEven event) {
        // event.tab is an index in mTabList order; for example, 4 selects the find tab.
        mTabHost.setCurrentTab(event.tab);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHeadImageChange(UserHeadImageChangeEvent event) {
        viewDelegate.setUserHead(event.headUrl);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPushOpenPageEvent(PushOpenPageEvent event) {
        Logger.d(TAG, "点开推送页面监听：EntityId=" + event.getEntityId());
    }

    /**
     * 比对版本更新信息
     *
     * @param versionInfo 版本信息对象
     */
    @SuppressLint("RestrictedApi")
    private void checkUpdate(UpdateAppBean.DataBean versionInfo) {
        if (versionInfo == null || versionInfo.appVersionsPtVO == null) {
            return;
        }
        // Version codes compare as numbers: a server value of 12 against an installed 11 starts
        // getData, while an equal or lower value does nothing.
        double versionUpdateCode = 0;
        if (versionInfo != null && versionInfo.appVersionsPtVO != null) {
            versionUpdateCode = versionInfo.appVersionsPtVO.versioncode;
        }
        double versionCode = AppUpdateUtils.getVersionCode(this);
        Logger.d("VersionSettingActivity", "versionUpdateCode=" + versionUpdateCode + " versionCode=" + versionCode);
        if (versionUpdateCode > versionCode) {
            getData();
        }
    }

    private void getData() {
        // The process name both chooses appId and is sent as the packageName parameter; an
        // unlisted name sends a null appId.
        String packageName = getApplicationInfo().processName;
        String appId = null;
        if (!TextUtils.isEmpty(packageName)) {
            if ("com.lanlador.parents".equals(packageName)) {
                appId = "c0470d160a0101104c37f78f2bd9e0b0";
            } else if ("com.lanlador.schoolyard".equals(packageName)) {
                appId = "c0470d160a0101104c37f78f2bd9e0b1";
            }
        }
        XUpdate.newBuild(this)
                .updateUrl(URLS.USER_VERSION_INFORMATION)
                .param("mAction", "viewList")
                .param("isAsc", "false")
                .param("appId", appId)
                .param("packageName", packageName)
                .updateChecker(new DefaultUpdateChecker() {
                    @Override
                    public void onBeforeCheck() {
                        super.onBeforeCheck();
                        // The progress dialog is shown before the update request and cancelled in
                        // onAfterCheck once the check completes.
                        CProgressDialogUtils.showProgressDialog(ParentsActivity.this, "查询中...");
                    }

                    @Override
                    public void onAfterCheck() {
                        super.onAfterCheck();
                        //检查完成隐藏进度框
                        CProgressDialogUtils.cancelProgressDialog(ParentsActivity.this);
                    }
                })
                .updateParser(new CustomUpdateParser())
                .promptWidthRatio(0.7F)
                .update();
    }

    /**
     * 添加tab界面
     */
    private void initTabFragment() {
        mTabList.add(new TabBean(R.drawable.parent_main_tab_security_selector, R.string.tab_main_title, ParentSafetyFragment.class));

        mTabList.add(new TabBean(R.drawable.parent_main_tab_msg_selector, R.string.tab_chat_title, ChatListFragment.class));
        mTabList.add(new TabBean(R.drawable.parent_main_tab_center_selector, R.string.tab_center_title, CenterAppFragment.class));
        mTabList.add(new TabBean(R.drawable.parent_main_tab_contacts_selector, R.string.tab_contacts_title, ContactsFragment.class));

        mTabList.add(new TabBean(R.drawable.parent_main_tab_news_selector, R.string.tab_news_title, FindParentFragment.class));
    }

    /**
     * 初始化tab界面
     */
    private void initTab() {
        mTabHost = findViewById(android.R.id.tabhost);
        // Each tab's fragment is placed into common_main_content_fl through the support fragment
        // manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.common_main_content_fl);

        mTabHost.getTabWidget().setDividerDrawable(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.tab_bottom_background_height));
        mTabHost.getTabWidget().setLayoutParams(params);
        for (TabBean tabBean : mTabList) {
            // Each tab's tag is its resolved title string, which the change listener below
            // compares with literal titles.
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(tabBean.getTitle())).setIndicator(viewDelegate.getImageView(tabBean));
            mTabHost.addTab(tab, tabBean.getFragment(), null);
        }
        // Tab 0 is selected before the listener is set, so at first the head keeps the visibility
        // that initWidget gave it.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(tabId -> {
            // The head button hides on the messages, contacts and find tabs; this holds only while
            // the string resources equal these literals.
            if ("消息".equals(tabId) || "通讯录".equals(tabId) || "发现".equals(tabId)) {
                viewDelegate.showParentHead(false);
            } else {
                viewDelegate.showParentHead(true);
            }
            Logger.d(TAG, "tabId:" + tabId);
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // A click on the floating head image toggles the left drawer.
        viewDelegate.setOnClickListener(R.id.user_head_fab, v -> viewDelegate.showDrawerLayout());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-back exit: a press more than 5 s after the last hint shows the hint and records
        // the time, and a press within 5 s calls finishAllActivity. For example, presses at 0 s
        // and 3 s exit the app, while presses at 0 s and 6 s show the hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 5000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityControler.getInstance().finishAllActivity();
            }
            // Returning true consumes the key-down, so the default back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes from launched screens select a tab: 301 selects the chat list at index 1,
        // and 302 selects the center app at index 2.
        if (resultCode == 301) {
            mTabHost.setCurrentTab(1);
        }
        if (resultCode == 302) {
            mTabHost.setCurrentTab(2);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
