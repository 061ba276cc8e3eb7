/*
 * Each call fetches the preferences again from the application context, so the class keeps no
 * state but needs BaseApplication to hold a context first. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidkit.base.BaseApplication;

/**
 * Static access to the app's default preferences file, through the host application's context.
 */
public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getContext();
        // The name is the package name plus "_preferences", the file
        // PreferenceManager.getDefaultSharedPreferences also uses, so both read the same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // defValue comes back when the key is absent. A key stored under another type makes the
        // getter throw ClassCastException.
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
