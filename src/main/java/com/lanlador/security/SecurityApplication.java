/*
 * Keeps a static reference to itself, assigned in onCreate, so getInstance returns null until
 * onCreate has run.
 */
package com.lanlador.security;

import com.common.base.CommonApplication;

public class SecurityApplication extends CommonApplication {
    private static SecurityApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SecurityApplication getInstance() {
        return instance;
    }
}
