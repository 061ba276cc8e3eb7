// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the options of one pick or preview,
// set by chained calls and handed to the stand-in's activities by forResult/openExternalPreview.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StyleRes;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private int maxSelectNum = 9;
    private ArrayList<LocalMedia> selection = new ArrayList<>();
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean compress;
    private boolean enableCrop;
    private boolean isCamera = true;
    private int themeStyleId;
    private ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Items shown as already chosen; the result holds them too unless the user unticks them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selection = selectionMedia == null ? new ArrayList<>() : new ArrayList<>(selectionMedia);
        return this;
    }

    /** The stand-in crops without an interactive frame, so this has no effect. */
    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    /** The stand-in's crop is a fixed centre crop, so this has no effect. */
    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel themeStyle(@StyleRes int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /** The stand-in's preview offers no download, so this has no effect. */
    public PictureSelectionModel isNotPreviewDownload(boolean isNotPreviewDownload) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Opens the picker; its result reaches the activity's onActivityResult with this code. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putParcelableArrayListExtra(PictureSelectorActivity.EXTRA_SELECTION, selection);
        intent.putExtra(PictureSelectorActivity.EXTRA_ENABLE_CROP, enableCrop);
        intent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_RATIO_X, aspectRatioX);
        intent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_RATIO_Y, aspectRatioY);
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        intent.putExtra(PictureSelectorActivity.EXTRA_IS_CAMERA, isCamera);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the picture at position of medias (by getPath()) full screen. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Activity activity = selector.getActivity();
        PictureExternalPreviewActivity.sImageEngine = imageEngine;
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putParcelableArrayListExtra(PictureExternalPreviewActivity.EXTRA_MEDIAS, new ArrayList<>(medias));
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_THEME, themeStyleId);
        activity.startActivity(intent);
    }
}
