/*
 * Process-wide singleton offering a main-thread Executor.
 */
package com.androidkit.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    /**
     * Each call posts the command through a new main-looper Handler, so it runs later even when
     * called on the main thread.
     */
    private final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    /**
     * Runs tasks on the main thread.
     */
    public Executor mainThread() {
        return mainThread;
    }
}
