/*
 * Lets the user type feedback, pick up to four images, upload each image and then post the
 * feedback. Picked images live in a list whose last entry is an empty add tile; the picker result
 * rebuilds that list. The submit button uploads every picked image through the ViewModel, and each
 * returned string lands in the upload observer. When the number of results reaches the number of
 * picked images, the observer sends the feedback. The feedback observer shows the server message
 * and closes the screen only when the result code matches.
 */
package com.lanlador.user.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.adapter.PhotoSelectAdapter;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.lanlador.user.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackHelpActivity extends BaseActivity<FeedbackHelpDelegate> implements PhotoSelectAdapter.ISelectPhotoItemOnclickListener {
    private static final String TAG = "FeedbackHelpActivity";
    private String complaintId;
    /**
     * Backs the photo grid adapter, with an empty LocalMedia appended at the end as the add tile.
     */
    private List<LocalMedia> photos = new ArrayList();
    /**
     * The last confirmed picker result; it is null until the first successful pick and sets how
     * many upload results to wait for.
     */
    private List<LocalMedia> images;
    /**
     * Strings returned by the server for each uploaded image. It is cleared at every submit so a
     * retry does not count old results.
     */
    private List<String> imagePathList = new ArrayList();
    private FeedbackHelpViewModel viewModel;
    private int maxSelectNum = 4;

    /**
     * The id is stored under the key equal to TAG, which onCreate reads back, so the two must
     * match.
     */
    public static void startAction(Context context, String complaintId) {
        Intent intent = new Intent(context, FeedbackHelpActivity.class);
        intent.putExtra("FeedbackHelpActivity", complaintId);
        context.startActivity(intent);
    }

    protected Class<FeedbackHelpDelegate> getDelegateClass() {
        return FeedbackHelpDelegate.class;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        complaintId = getIntent().getStringExtra(TAG);
        viewDelegate.setBackListener(v -> FeedbackHelpActivity.this.finish());
        // 设置图片选择的适配器
        photos.add(new LocalMedia());
        // The adapter gets this same list instance, so later changes to photos show after
        // adapterNotifyDataSetChanged.
        viewDelegate.setPhotoAdapter(photos, this);
        // 设置当前页面的ViewModel
        this.viewModel = ViewModelProviders.of(this).get(FeedbackHelpViewModel.class);
        viewModel.getFeedbackLiveData().observe(this, response -> onResponse(response));
        // getFileUploadLiveData also creates the ViewModel's progress dialog helper, which
        // submitFile uses without a check, so this observe must run before any upload.
        viewModel.getFileUploadLiveData().observe(this, result -> {
            imagePathList.add(result);
            // With three images, the third result makes the size 3 and triggers the send. Paths
            // are kept in arrival order, not pick order.
            if (imagePathList.size() >= images.size()) {
                submitFeedbackData();
            }
        });
    }

    private void onResponse(BaseResponse response) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        // Any other code keeps the screen open after the toast so the user can retry.
        if ("000000".equals(response.getResultCode())) {
            finish();
        }
    }

    @Override
    public void photoSelectOnclickListener() {
        clickSelectPhoto();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.user_feedback_help_btn, v -> submitImgFile());
    }

    /**
     * Uploads the compressed copy of each image, since the picker is set to compress. With no
     * images, the feedback is sent at once without waiting for results.
     */
    private void submitImgFile() {
        imagePathList.clear();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                String filePath = images.get(i).getCompressPath();
                File file = new File(filePath);
                viewModel.submitFile(this, filePath, file);
            }
        } else {
            submitFeedbackData();
        }
    }

    private void submitFeedbackData() {
        // Builds the content field as each path followed by a comma, then the typed text; for
        // example, paths a and b with text hi give "a,b,hi".
        StringBuilder fileName = new StringBuilder();
        if (imagePathList != null && imagePathList.size() > 0) {
            for (int i = 0; i < imagePathList.size(); i++) {
                fileName.append(imagePathList.get(i) + ",");
            }
        }
        String editContent = viewDelegate.getInputText();
        Map<String,Object> map=new HashMap<>();
        // It stays null when the process name matches neither app, and null is then sent for both
        // entityId and appId.
        String appId = null;
        String processName = getApplicationInfo().processName;
        if (!TextUtils.isEmpty(processName)) {
            if ("com.lanlador.parents".equals(processName)) {
                appId = "YOUR_PARENTS_APP_ID";
            } else if ("com.lanlador.schoolyard".equals(processName)) {
                appId = "YOUR_SCHOOLYARD_APP_ID";
            }
        }
        map.put("entityId",appId);
        map.put("appId",appId);
        map.put("complaintContent",fileName.append(editContent).toString());
        viewModel.submitFeedbackData(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult", "data =" + data + " requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // A confirmed pick replaces the grid with the new selection plus a fresh add tile.
            photos.clear();
            images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0) {
                viewDelegate.setHasSelectPicture(true);
            } else {
                viewDelegate.setHasSelectPicture(false);
            }
            photos.addAll(images);
            photos.add(new LocalMedia());
            Logger.d(TAG, "photos=" + photos.size() + " images=" + images);
            viewDelegate.adapterNotifyDataSetChanged();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // On cancel, only the add tile that clickSelectPhoto removed is restored.
            photos.add(new LocalMedia());
            viewDelegate.adapterNotifyDataSetChanged();
        }
    }

    private void clickSelectPhoto() {
        if (photos.size() > 0) {
            // Drops the trailing add tile so that selectionMedia gets only real picks, which the
            // gallery shows as already checked.
            photos.remove(photos.size() - 1);
        }
        PictureSelector.create(FeedbackHelpActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionMedia(photos)
                .showCropFrame(false)
                .withAspectRatio(1, 1)
                .compress(true)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


}
