/*
 * Three lists drive the screen: photos feeds the grid, images holds the picker's last result, and
 * uploaded collects the upload answers for the current submit. submit either posts right away when
 * there are no photos or starts one upload per image, and the upload observer calls release once
 * the answers cover every image. The release answer stores the dynamic locally and closes the
 * screen. Any error from the view model hides the progress dialog and shows a toast, so the user
 * can submit again.
 */
package com.lanlador.security.ui.dynamic.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseActivity;
import com.common.adapter.PhotoSelectAdapter;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.db.BaseDatabase;
import com.lanlador.security.dao.dynamic.DynamicReleaseImage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posts a dynamic with text and up to nine photos to the feed of ORG_ID. The photos are uploaded
 * first; once every one has its address the dynamic is posted, stored in the local feed and the
 * screen closes.
 */
@Route(path = "/Security/DynamicReleaseActivity")
public class DynamicReleaseActivity extends BaseActivity<DynamicReleaseDelegate> implements PhotoSelectAdapter.ISelectPhotoItemOnclickListener {
    /**
     * Matched in onActivityResult to pick out the picker's result from other results.
     */
    private static final int REQUEST_PHOTO = 188;
    /**
     * Caps the picker's selection and also decides whether the "add" tile is appended, so at nine
     * photos the grid shows no "add" tile.
     */
    private static final int MAX_PHOTOS = 9;
    private String mOrgId;
    private DynamicReleaseViewModel viewModel;
    private DialogUtils dialogUtils = new DialogUtils();
    /**
     * The picked photos followed by one empty LocalMedia, the "add" tile.
     */
    private List<LocalMedia> photos = new ArrayList<>();
    /**
     * The photos that are actually uploaded; unlike photos, this list never holds the "add" tile.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Upload answers in the order they arrive, until release sorts them; submit empties it on each
     * attempt.
     */
    private List<DynamicReleaseImage> uploaded = new ArrayList<>();
    /**
     * Kept in a field because observeForever is not tied to the lifecycle, and onDestroy must
     * remove this same instance.
     */
    private Observer<DynamicReleaseImage> uploadObserver;

    public static void startAction(Context context, String orgId) {
        Intent intent = new Intent(context, DynamicReleaseActivity.class);
        intent.putExtra("ORG_ID", orgId);
        context.startActivity(intent);
    }

    @Override
    protected Class<DynamicReleaseDelegate> getDelegateClass() {
        return DynamicReleaseDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrgId = getIntent().getStringExtra("ORG_ID");
        // The "add" tile must be in the list before the adapter is set, so that an empty grid
        // still shows something to tap.
        photos.add(new LocalMedia());
        viewDelegate.setPhotoAdapter(photos, this);
        viewModel = ViewModelProviders.of(this).get(DynamicReleaseViewModel.class);
        viewModel.getErrorInfo().observe(this, error -> {
            dialogUtils.dismissProgress();
            ToastUtils.show(error.getMessage());
        });
        viewModel.getLabelLiveData().observe(this, labels -> viewDelegate.setLabels(labels));
        // Uploads can answer in any order, so this only counts them: with 3 images, the third
        // answer to arrive is the one that calls release.
        uploadObserver = image -> {
            uploaded.add(image);
            if (uploaded.size() >= images.size()) {
                release();
            }
        };
        // observeForever still delivers while the activity is stopped, so uploads that finish in
        // the background still lead to release.
        viewModel.getUploadLiveData().observeForever(uploadObserver);
        viewModel.getReleaseLiveData().observe(this, dynamic -> {
            dialogUtils.dismissProgress();
            // When there is no database instance the dynamic is not stored locally, but the screen
            // still reports success and closes.
            BaseDatabase database = BaseDatabase.getInstance();
            if (database != null) {
                database.conditionDao().insert(dynamic);
            }
            ToastUtils.show("发布成功");
            KeyBoardUtils.hideSoftInput(this);
            finish();
        });
        // Started once on create; the answer fills the label list through labelLiveData.
        viewModel.getReleaseLabel(this);
    }

    @Override
    protected void onDestroy() {
        // Guards against a destroy that happens before onCreate has set these fields.
        if (viewModel != null && uploadObserver != null) {
            viewModel.getUploadLiveData().removeObserver(uploadObserver);
        }
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> {
            KeyBoardUtils.hideSoftInput(this);
            finish();
        });
        viewDelegate.setReleaseListener(v -> submit());
    }

    private void submit() {
        // Text or at least one photo is enough to post; getContent trims the text, so text made
        // only of spaces counts as empty.
        if (TextUtils.isEmpty(viewDelegate.getContent()) && images.isEmpty()) {
            ToastUtils.show("内容不能为空!");
            return;
        }
        dialogUtils.showProgress(this);
        // Answers left over from an earlier attempt that failed must not count toward this
        // attempt's total.
        uploaded.clear();
        if (images.isEmpty()) {
            release();
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            LocalMedia media = images.get(i);
            // Uses the compressed file when the picker made one, because compress(true) is
            // requested, and otherwise uses the original file.
            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            // The index i is the photo's place in images, and release sorts on it.
            viewModel.uploadImage(this, path, i);
        }
    }

    /**
     * Posts the dynamic with the uploaded photos in the order they were picked.
     */
    private void release() {
        // Answers that arrived for images 2, 0 and 1 are put back into the order 0, 1, 2.
        Collections.sort(uploaded, (a, b) -> a.index - b.index);
        viewModel.releaseDynamic(this, mOrgId, viewDelegate.getContent(), uploaded, viewDelegate.getSelectedLabelIds());
    }

    @Override
    public void photoSelectOnclickListener() {
        // The trailing "add" tile is not handed to the picker as a chosen photo.
        photos.remove(photos.size() - 1);
        // Passing photos, now without the "add" tile, as the current selection makes the picker
        // open with the earlier picks already ticked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PHOTOS)
                .selectionMedia(photos)
                .compress(true)
                .isCamera(true)
                .forResult(REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO) {
            // The picker got the earlier photos as its selection, so its result replaces them.
            // A cancelled pick keeps them.
            if (data != null) {
                images = PictureSelector.obtainMultipleResult(data);
                photos.clear();
                photos.addAll(images);
            }
            // Runs after a cancel too, which puts back the tile that photoSelectOnclickListener
            // removed; with nine photos no tile is added.
            if (photos.size() < MAX_PHOTOS) {
                photos.add(new LocalMedia());
            }
            viewDelegate.notifyPhotosChanged();
        }
    }
}
