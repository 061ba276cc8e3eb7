// Stand-in for XUtil (com.xuexiang.xutil): one modal spinner dialog with a message.
package com.xuexiang.xutil.display;

import android.app.Activity;
import android.app.ProgressDialog;

public final class CProgressDialogUtils {

    private static ProgressDialog sDialog;

    private CProgressDialogUtils() {
    }

    public static void showProgressDialog(Activity activity, CharSequence message) {
        cancelProgressDialog(activity);
        sDialog = new ProgressDialog(activity);
        sDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sDialog.setCancelable(false);
        sDialog.setMessage(message);
        sDialog.show();
    }

    /** Dismisses the dialog shown for this activity; nothing happens if there is none. */
    public static void cancelProgressDialog(Activity activity) {
        if (sDialog != null && sDialog.getOwnerActivity() == activity) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
