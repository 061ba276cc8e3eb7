// Stand-in for XUtil (com.xuexiang.xutil): one horizontal progress dialog, 0 to 100.
package com.xuexiang.xutil.display;

import android.app.ProgressDialog;
import android.content.Context;

public final class HProgressDialogUtils {

    private static ProgressDialog sDialog;

    private HProgressDialogUtils() {
    }

    /** @param isShowSize true shows "n/100" under the bar, false only the percentage. */
    public static void showHorizontalProgressDialog(Context context, String title, boolean isShowSize) {
        cancel();
        sDialog = new ProgressDialog(context);
        sDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sDialog.setCancelable(false);
        sDialog.setTitle(title);
        sDialog.setMax(100);
        if (!isShowSize) {
            sDialog.setProgressNumberFormat(null);
        }
        sDialog.show();
    }

    public static void setProgress(int progress) {
        if (sDialog != null) {
            sDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
