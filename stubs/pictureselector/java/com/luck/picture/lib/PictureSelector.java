// Stand-in for PictureSelector 2.x (com.luck.picture.lib): entry point. create(activity) starts a
// chain (PictureSelectionModel) that opens the stand-in's picker for result or its external
// preview; obtainMultipleResult reads the picker's result Intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StyleRes;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The stand-in lists images only, which is what PictureMimeType.ofImage() asks for. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /** Starts a chain for the external preview, shown with this theme. */
    public PictureSelectionModel themeStyle(@StyleRes int themeStyleId) {
        return new PictureSelectionModel(this).themeStyle(themeStyleId);
    }

    /** The final selection in a picker result; empty for a cancelled pick (null data). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        return result == null ? new ArrayList<>() : result;
    }

    Activity getActivity() {
        return mActivity;
    }
}
