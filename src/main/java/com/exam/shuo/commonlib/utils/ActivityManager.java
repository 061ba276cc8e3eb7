/*
 * Keeps a process-wide list of open Activities and starts new screens, dropping rapid duplicate
 * launches. Screens register through addActivity. The remove methods and exitSystem finish the
 * listed Activities and drop them from the list, and exitSystem also ends the process. Each
 * forwardActivity overload first asks checkForward, which compares the caller and the time against
 * the previous launch, and only then builds an Intent and starts it.
 */
package com.exam.shuo.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * APP事件管理器
 * 用于管理活动事件和事务
 */
public class ActivityManager {
    /**
     * The list is static and created lazily in addActivity, so the removal and exit methods expect
     * at least one addActivity call beforehand. Because it is a copy-on-write list, the loops
     * below iterate over a snapshot and can remove entries without a
     * ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<Activity> mActivityStack;    //存放活动事件
    private static ActivityManager mAppManager;    //实例

    /**
     * Time and caller of the previous checkForward call. Both are overwritten on every call,
     * including calls that end up blocked.
     */
    private long lastForwardTime = 0;
    private Activity lastAct = null;

    //单一实例
    private ActivityManager() {
    }

    //获得APP事件管理器
    public static ActivityManager getInstance() {
        // Created on the first call and returned on every later call. The instance holds the
        // forward-throttling state, while the Activity list is static.
        if (mAppManager == null) {
            mAppManager = new ActivityManager();
        }
        return mAppManager;
    }

    //添加Activity到管理器中
    public void addActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new CopyOnWriteArrayList<Activity>();
        }
        mActivityStack.add(activity);
    }

    //删除管理器中指定Activity
    public void removeActivity(Activity activity) {
        // Removes the Activity from the list, then finishes it. Any exception, such as one raised
        // while the list has not been created yet, is printed and swallowed.
        try {
            if (activity != null) {
                mActivityStack.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除管理器中指定的Activity类
    public void removeActivity(Class<?> cls) {
        // Compares exact runtime classes, so subclasses of cls are not matched. Every listed
        // instance of that class is finished.
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    //删除管理器中所有Activity
    public void removeAllActivity() {
        // Finishes every entry by index, then empties the whole list in one step.
        for (int size = mActivityStack.size(), i = 0; i < size; i++) {
            if (null != mActivityStack.get(i)) {
                mActivityStack.get(i).finish();
            }
        }
        mActivityStack.clear();
    }

    public void removeAllActivityNoLogin() {
        int size = mActivityStack.size();

        for (int i = 0; i < size; i++) {
            Activity activity = mActivityStack.get(i);
        }
        mActivityStack.clear();
    }

    //退出
    public void exitSystem() {
        for (int size = mActivityStack.size(), i = 0; i < size; i++) {
            if (null != mActivityStack.get(i)) {
                mActivityStack.get(i).finish();
            }
        }
        // Entries are finished and the list cleared before the process is killed. System.exit runs
        // only if killProcess returns.
        mActivityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    //100毫秒内从同一页面重复跳转时拦截
    private boolean checkForward(Context from) {
        // A Context that is not an Activity, such as the application context, fails the cast
        // below. The exception is caught and fromAct stays null, so such callers are never
        // blocked.
        Activity fromAct = null;
        try {
            fromAct = (Activity) from;
        } catch (Exception e) {
            Logger.getAnonymousLogger("Warning!!! ApplicationContext");
        }
        long now = Calendar.getInstance().getTimeInMillis();
        // Blocks only when the same Activity launches again within 100 ms. Example: launches from
        // one Activity at 1000 ms and 1050 ms are 50 ms apart, so the second returns false. A
        // third at 1120 ms measures 70 ms from the blocked one and is blocked too.
        boolean ret = fromAct == null || lastAct == null || (now - lastForwardTime) >= 100 || fromAct != lastAct;

        lastForwardTime = now;
        lastAct = fromAct;

        return ret;
    }

    //调转上下文
    public void forwardActivity(Context from, Intent intent) {
        // Pattern shared by every overload: when checkForward refuses, the Intent is not started
        // and nothing is reported.
        if (checkForward(from)) {
            from.startActivity(intent);
        }
    }

    public void forwardActivity(Context from, Class<?> to) {

        if (checkForward(from)) {
            Intent intent = new Intent(from, to);

            from.startActivity(intent);
        }
    }

    public void forwardActivity(Context from, Class<?> to, String key, String value) {

        if (checkForward(from)) {
            Intent intent = new Intent(from, to);
            intent.putExtra(key, value);

            from.startActivity(intent);
        }

    }

    public void forwardActivity(Context from, Class<?> to, String key, int value) {

        if (checkForward(from)) {
            Intent intent = new Intent(from, to);
            intent.putExtra(key, value);

            from.startActivity(intent);
        }

    }

    public void forwardActivity(Context from, Class<?> to, String key, long value) {

        if (checkForward(from)) {
            Intent intent = new Intent(from, to);
            intent.putExtra(key, value);

            from.startActivity(intent);
        }

    }

    public void forwardActivity(Context from, Class<?> to, String key, double value) {

        if (checkForward(from)) {
            Intent intent = new Intent(from, to);
            intent.putExtra(key, value);

            from.startActivity(intent);
        }

    }

    public void forwardActivity(Context from, Class<?> to, String key, boolean value) {

        if (checkForward(from)) {
            Intent intent = new Intent(from, to);
            intent.putExtra(key, value);

            from.startActivity(intent);
        }

    }

}
