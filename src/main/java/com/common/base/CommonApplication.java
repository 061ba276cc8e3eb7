package com.common.base;

import com.androidkit.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Host application and, at the same time, the type of each module's "application logic". The host
 * (the manifest's application) registers the modules in {@link #initApplications()}; its onCreate
 * then creates each one by reflection and runs its onCreate(). Module instances are never attached
 * as real Applications: they reach the app through the static {@link #getContext()}, which is the
 * host.
 */
public class CommonApplication extends BaseApplication {
    private final List<Class<? extends CommonApplication>> logicClasses = new ArrayList<>();
    private final List<CommonApplication> logics = new ArrayList<>();
    /** True for the instances created here for the registered modules. */
    private boolean module;

    @Override
    public void onCreate() {
        super.onCreate();
        if (module) {
            return;
        }
        initApplications();
        for (Class<? extends CommonApplication> cls : logicClasses) {
            CommonApplication logic;
            try {
                logic = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create application logic " + cls.getName(), e);
            }
            logic.module = true;
            logics.add(logic);
            logic.onCreate();
        }
    }

    /**
     * Override to register the modules with {@link #registerApplicationLogic(Class)}.
     */
    protected void initApplications() {
    }

    protected void registerApplicationLogic(Class<? extends CommonApplication> cls) {
        logicClasses.add(cls);
    }
}
