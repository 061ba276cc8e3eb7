package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.AssistActivity;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ open SDK's entry class (no registry serves the SDK). shareToQQ records what
 * it was asked to share (see {@link #sharedToQQ()}) and opens {@link AssistActivity} for a result,
 * as the SDK does before handing over to the QQ app; the result comes back through
 * {@link #onActivityResultData}.
 */
public class Tencent {
    private static final List<Bundle> SHARED = new ArrayList<>();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        SHARED.add(new Bundle(params));
        Intent intent = new Intent(activity, AssistActivity.class);
        intent.putExtras(params);
        activity.startActivityForResult(intent, Constants.REQUEST_QQ_SHARE);
    }

    /** Hands a share result to the listener; false when the result is not a QQ share's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_QQ_SHARE) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete(data != null ? data.getExtras() : null);
            } else {
                listener.onCancel();
            }
        }
        return true;
    }

    /** Stand-in only: every share asked for so far, oldest first. */
    public static List<Bundle> sharedToQQ() {
        return SHARED;
    }
}
