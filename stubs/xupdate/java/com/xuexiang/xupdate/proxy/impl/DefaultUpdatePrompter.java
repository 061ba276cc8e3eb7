// Stand-in for XUpdate (com.xuexiang.xupdate): the prompt used when the app sets none. A dialog with the
// new version and its update content; "升级" downloads with a progress notification (when the
// DownloadEntity asks for one). Ignoring a version is not offered (the app marks no version ignorable).
package com.xuexiang.xupdate.proxy.impl;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;

public class DefaultUpdatePrompter implements IUpdatePrompter {

    @Override
    public void showPrompt(@NonNull final UpdateEntity updateEntity, @NonNull final IUpdateProxy updateProxy, @NonNull PromptEntity promptEntity) {
        final Context context = updateProxy.getContext();
        // This stub builds a plain AlertDialog, unlike XUpdate's default prompter, which shows its
        // own styled update dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本：" + updateEntity.getVersionName())
                .setMessage(Html.fromHtml(UpdateUtils.getDisplayUpdateInfo(context, updateEntity)))
                .setPositiveButton("升级", (d, which) -> updateProxy.startDownload(updateEntity,
                        new NotificationDownloadListener(context, updateEntity.getDownLoadEntity().isShowNotification())))
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create();
        dialog.show();
        if (promptEntity.getWidthRatio() > 0) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * promptEntity.getWidthRatio());
            window.setAttributes(lp);
        }
    }

    /** Shows the download progress in a notification and lets the finished apk be installed. */
    static class NotificationDownloadListener implements OnFileDownloadListener {
        private static final String CHANNEL_ID = "xupdate_channel_id";
        private static final int NOTIFY_ID = 1000;

        private final Context mContext;
        private final boolean mShowNotification;
        private NotificationManager mManager;
        private Notification.Builder mBuilder;
        private int mPercent = -1;

        NotificationDownloadListener(Context context, boolean showNotification) {
            mContext = context.getApplicationContext();
            mShowNotification = showNotification;
        }

        @Override
        public void onStart() {
            if (!mShowNotification) {
                return;
            }
            mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
                mBuilder = new Notification.Builder(mContext, CHANNEL_ID);
            } else {
                mBuilder = new Notification.Builder(mContext);
            }
            mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("正在下载新版本")
                    .setOngoing(true)
                    .setProgress(100, 0, false);
            mManager.notify(NOTIFY_ID, mBuilder.build());
        }

        @Override
        public void onProgress(float progress, long total) {
            int percent = Math.round(progress * 100);
            if (mBuilder == null || percent == mPercent) {
                return;
            }
            mPercent = percent;
            mBuilder.setProgress(100, percent, false).setContentText(percent + "%");
            mManager.notify(NOTIFY_ID, mBuilder.build());
        }

        @Override
        public boolean onCompleted(File file) {
            if (mManager != null) {
                mManager.cancel(NOTIFY_ID);
            }
            return true;
        }

        @Override
        public void onError(Throwable throwable) {
            if (mManager != null) {
                mManager.cancel(NOTIFY_ID);
            }
        }
    }
}
