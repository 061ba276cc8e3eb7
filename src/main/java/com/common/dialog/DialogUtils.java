/*
 * Holds at most one ProgressDialog. Every showProgress call first dismisses the one before, and
 * both overloads end in the String version.
 */
package com.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.StringRes;

import com.exam.shuo.commonlib.R;

/**
 * One progress dialog per instance: shown before a request, dismissed when it ends.
 */
public class DialogUtils {
    /**
     * Null whenever no dialog is owned.
     */
    private ProgressDialog progressDialog;

    public void showProgress(Context context) {
        showProgress(context, R.string.common_loading);
    }

    public void showProgress(Context context, @StringRes int msg) {
        showProgress(context, context.getString(msg));
    }

    public void showProgress(Context context, String msg) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        // Back cannot close it, so only dismissProgress does.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even if the dialog is no longer showing, so the next dismissProgress does
            // nothing.
            progressDialog = null;
        }
    }
}
