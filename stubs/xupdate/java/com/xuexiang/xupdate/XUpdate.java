// Stand-in for XUpdate (com.xuexiang.xupdate): the global update settings (common request params, GET or
// POST, wifi-only, auto mode, silent install, the IUpdateHttpService, the failure listener) that every
// check made with newBuild(..) uses.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {

    private static final String TAG = "XUpdate";
    private static XUpdate sInstance;

    Application mContext;
    final Map<String, Object> mParams = new LinkedHashMap<>();
    boolean mIsGet;
    boolean mIsWifiOnly = true;
    boolean mIsAutoMode;
    boolean mSupportSilentInstall;
    boolean mDebug;
    IUpdateHttpService mUpdateHttpService;
    OnUpdateFailureListener mOnUpdateFailureListener;

    private XUpdate() {
    }

    public static XUpdate get() {
        if (sInstance == null) {
            sInstance = new XUpdate();
        }
        return sInstance;
    }

    public void init(Application application) {
        mContext = application;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean isWifiOnly) {
        mIsWifiOnly = isWifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean isAutoMode) {
        mIsAutoMode = isAutoMode;
        return this;
    }

    /** A request parameter sent with every version check. */
    public XUpdate param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mOnUpdateFailureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean supportSilentInstall) {
        mSupportSilentInstall = supportSilentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService updateHttpService) {
        mUpdateHttpService = updateHttpService;
        return this;
    }

    /** Reports a failed step to the failure listener (and to the log when debug is on). */
    public static void onUpdateError(UpdateError error) {
        XUpdate xUpdate = get();
        if (xUpdate.mDebug) {
            Log.e(TAG, error.toString());
        }
        if (xUpdate.mOnUpdateFailureListener != null) {
            xUpdate.mOnUpdateFailureListener.onFailure(error);
        }
    }

    static void log(String message) {
        if (get().mDebug) {
            Log.d(TAG, message);
        }
    }
}
