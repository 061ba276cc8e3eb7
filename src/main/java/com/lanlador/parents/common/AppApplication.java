/*
 * Sets up the host application process. Once the base context is attached, it installs MultiDex
 * and registers each feature module's application class through CommonApplication's
 * registerApplicationLogic. onCreate then sets up, in a fixed order, routing, leak detection, the
 * HTTP client, crash handling and update checks. The RefWatcher built during onCreate is kept in
 * an instance field. The static getRefWatcher reads it by casting the application context, so it
 * only works while this class is the process's Application.
 */
package com.lanlador.parents.common;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.HttpUrlConnImpl;
import com.common.base.CommonApplication;
import com.common.crash.CrashHandler;
import com.common.update.OKHttpUpdateHttpService;
import com.lanlador.im.main.IMApplication;
import com.lanlador.map.MapApplication;
import com.lanlador.notification.NotificationApplication;
import com.lanlador.security.SecurityApplication;
import com.lanlador.user.activity.main.UserApplication;
import com.lanlador.zkzx.center.CenterApplication;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.tip.ToastUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppApplication extends CommonApplication {
    /**
     * Set once in onCreate, so getRefWatcher returns null if it is called before then.
     */
    private RefWatcher refWatcher;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by the time
        // the initialisers below reach them.
        MultiDex.install(base);
    }

    @Override
    protected void initApplications() {
        // Each class is handed to CommonApplication in the order listed here.
        registerApplicationLogic(UserApplication.class);
        registerApplicationLogic(IMApplication.class);
        registerApplicationLogic(MapApplication.class);
        registerApplicationLogic(SecurityApplication.class);
        registerApplicationLogic(NotificationApplication.class);
        registerApplicationLogic(CenterApplication.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ARouter reads its log and debug flags during init, so these two calls have to come
        // before ARouter.init below.
        ARouter.openLog();
        ARouter.openDebug();
        refWatcher = setupLeakCanary();


        ARouter.init(this);
        // The reflective tweak runs before the network, crash and update setup.
        closeAndroidPDialog();
        initNet();
        iniCrash();
        initUpdateApk();
    }

    private void iniCrash() {
        CrashHandler.getInstance().init(this);
    }

    private void initNet() {
        // One retry, timeouts of 10000/10000/15000 as passed, and a response cache under the app
        // cache dir sized 1024 * 1024 * 10 = 10,485,760.
        HttpClient.init(new HttpClient.Config()
                        .setRetryCount(1)
                        .setWriteTimeout(10000)
                        .setReadTimeout(10000)
                        .setConnectTimeout(15000)
                        .setCache(getCacheDir(), 1024 * 1024 * 10),
                new HttpUrlConnImpl());
    }


    /**
     * 解决Android9.0以上对非SDK API方法限制的弹窗
     */
    private static void closeAndroidPDialog() {
        // The first block only looks up PackageParser$Package's String constructor and marks it
        // accessible; nothing is invoked. Each block has its own try, so a ClassNotFoundException
        // or NoSuchFieldException on a platform lacking that member is printed and the other block
        // still runs.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // invoke(null) works because currentActivityThread is static; the returned
            // ActivityThread instance is the object whose mHiddenApiWarningShown field is then set
            // to true.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RefWatcher setupLeakCanary() {
        // LeakCanary runs its heap analysis in a separate process that also creates this
        // Application. In that process installation is skipped and the no-op RefWatcher.DISABLED
        // is returned instead.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    /**
     * Throws ClassCastException if the context's application object is not an AppApplication.
     */
    public static RefWatcher getRefWatcher(Context context) {
        AppApplication application = (AppApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    private void initUpdateApk() {
        XUtil.init(this);
        // Both param() entries go out with every check: the installed version code, and the
        // package name as appKey. init(this) closes the chain, so every setting above is in place
        // when it runs.
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)               //不限于wifi下检查版本更新
                .isGet(true)               //默认设置使用get请求检查版本
                .isAutoMode(false)               //默认设置非自动模式，可根据具体使用配置
                .param("versionCode", UpdateUtils.getVersionCode(this))    //设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() { //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        // Any other failure is shown to the user as error.toString() in a toast.
                        if (error.getCode() != 2004) {          //没有新版本时不提示
                            ToastUtils.toast(error.toString());
                        }
                    }
                })
                .supportSilentInstall(true)              //支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())     //实现网络请求功能
                .init(this);
    }
}
