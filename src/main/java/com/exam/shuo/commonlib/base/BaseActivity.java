package com.exam.shuo.commonlib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.exam.shuo.commonlib.utils.ActivityManager;

/**
 * Activity kept in the {@link ActivityManager}. {@link #init()} runs in onCreate; once the screen
 * is built {@link #onNetChange(boolean)} gets the current network state, and again on every
 * change while the activity lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean netReceiverRegistered;
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered at registration repeats the state already reported.
            if (!isInitialStickyBroadcast()) {
                onNetChange(isNetworkAvailable());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onNetChange(isNetworkAvailable());
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        netReceiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        if (netReceiverRegistered) {
            unregisterReceiver(netReceiver);
            netReceiverRegistered = false;
        }
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Data set-up, run in onCreate.
     */
    protected abstract void init();

    /**
     * The network became available ({@code true}) or was lost.
     */
    public abstract void onNetChange(boolean available);

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
