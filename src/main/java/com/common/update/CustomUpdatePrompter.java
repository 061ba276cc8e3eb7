/*
 * Replaces XUpdate's default prompt with an AlertDialog that can't be cancelled. The library calls
 * showPrompt, which ignores the PromptEntity and shows the version name and the formatted update
 * text. Choosing the upgrade button hands the entity back to the update proxy to download.
 * Download events then drive a horizontal progress dialog until the download completes or fails.
 */
package com.common.update;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.xuexiang.xutil.display.HProgressDialogUtils;

import java.io.File;

public class CustomUpdatePrompter implements IUpdatePrompter {

    /**
     * Builds both the prompt and the progress dialog, so it must be a context that can show
     * dialogs.
     */
    private Context mContext;

    public CustomUpdatePrompter(Context context) {
        this.mContext = context;
    }

    @Override
    public void showPrompt(@NonNull final UpdateEntity updateEntity, @NonNull final IUpdateProxy updateProxy, @NonNull PromptEntity promptEntity) {
        showUpdatePrompt(updateEntity, updateProxy);
    }

    /**
     * 显示版本更新的提示语句
     *
     * @param updateEntity 更新实体
     * @param updateProxy  更新代理
     */
    private void showUpdatePrompt(@NonNull UpdateEntity updateEntity, @NonNull final IUpdateProxy updateProxy) {

        String displayUpdateInfo = UpdateUtils.getDisplayUpdateInfo(mContext, updateEntity);

        Spanned spannedInfo;
        // The library's display text is parsed as HTML, so markup in the update content is shown
        // formatted.
        spannedInfo = Html.fromHtml(displayUpdateInfo);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(String.format("是否升级到%s版本？", updateEntity.getVersionName()))
                .setMessage(spannedInfo)
                .setNegativeButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
                            @Override
                            public void onStart() {
                                HProgressDialogUtils.showHorizontalProgressDialog(mContext, "下载进度", false);
                            }

                            @Override
                            public void onProgress(float progress, long total) {
                                // Treats progress as a 0 to 1 fraction, so 0.456 becomes 46
                                // percent.
                                HProgressDialogUtils.setProgress(Math.round(progress * 100));
                            }

                            @Override
                            public boolean onCompleted(File file) {
                                HProgressDialogUtils.cancel();
                                // Closes the progress dialog, and returning true lets the library
                                // go on with its own handling of the downloaded file.
                                return true;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                HProgressDialogUtils.cancel();
                            }
                        });
                    }
                }).setPositiveButton("暂不升级", null).setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog creates its buttons only once it is shown, so this styling must follow
        // show(), or getButton returns null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(14);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

}
