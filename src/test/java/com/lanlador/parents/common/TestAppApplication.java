package com.lanlador.parents.common;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.helper.UserHelper;
import com.lanlador.db.BaseDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric runs every test in one JVM, where a device would start a new process for each run
 * of the app. Before the app starts, this clears the process-wide state that a new process would
 * not have (ARouter's and LeakCanary's install flags, UserHelper's cached fields, the open user
 * database, the crash handler in front of the JVM's own), so each test starts the app as a fresh
 * process does.
 */
public class TestAppApplication extends AppApplication {
    private static boolean started;
    private static Thread.UncaughtExceptionHandler processHandler;

    @Override
    public void onCreate() {
        if (!started) {
            started = true;
            processHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(processHandler);
        try {
            clear(ARouter.class, "hasInit", false);
            clear(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            clear(Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals"), "installedRefWatcher", null);
            clear(BaseDatabase.class, "instance", null);
            for (Field field : UserHelper.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(UserHelper.getInstance(), null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void clear(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
