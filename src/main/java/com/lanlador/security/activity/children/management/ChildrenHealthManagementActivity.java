/*
 * Shows a child's health profile and lets the user change the avatar and five health fields. The
 * child arrives as an intent extra, its health data is loaded through
 * ChildrenHealthManagementViewModel, and the delegate draws it. Tapping a row opens an edit
 * screen; when that screen returns RESULT_OK, onActivityResult patches the cached
 * childrenHealthData and redraws. For the avatar, the picker result (request 188) is uploaded by
 * FilesUploadViewModel. The returned URL is then submitted as the head, and on success the view is
 * updated and an event is posted on EventBus.
 */
package com.lanlador.security.activity.children.management;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.androidkit.base.BaseActivity;
import com.common.viewModel.FilesUploadViewModel;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.event.UserChildrenHeadChangeEvent;
import com.lanlador.security.R;
import com.lanlador.security.activity.children.edit.ChildrenEditAllergyActivity;
import com.lanlador.security.activity.children.edit.ChildrenEditBloodOrHealthyActivity;
import com.lanlador.security.activity.children.edit.ChildrenEditHeightOrWeightActivity;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.dao.ChildrenHealthData;
import com.common.helper.UserHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildrenHealthManagementActivity extends BaseActivity<ChildrenHealthManagementDelegate> {
    /**
     * Also used as the intent extra key under which startAction stores the ChildrenDetailData and
     * onCreate reads it back.
     */
    public final static String TAG = "ChildrenHealthManagementActivity";
    private ChildrenDetailData childrenDetail;
    /**
     * Null until the health request succeeds. Every row click handler returns early while it is
     * null, so no edit screen opens before the data has loaded.
     */
    private ChildrenHealthData childrenHealthData;
    private List<LocalMedia> images;
    private FilesUploadViewModel viewModelFile;
    /**
     * URL of the uploaded avatar, set just before it is submitted as the head and read by
     * changeStudentHeadSuccess.
     */
    private String imagePath;

    public static void startAction(Context context, ChildrenDetailData childrenDetail) {
        Intent intent = new Intent(context, ChildrenHealthManagementActivity.class);
        intent.putExtra(TAG, childrenDetail);
        ActivityManager.getInstance().forwardActivity(context, intent);
    }

    @Override
    protected Class<ChildrenHealthManagementDelegate> getDelegateClass() {
        return ChildrenHealthManagementDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders keeps this instance across configuration changes, so the lazy getter
        // below starts the fetch only once per ViewModel.
        ChildrenHealthManagementViewModel viewModel = ViewModelProviders.of(this).get(ChildrenHealthManagementViewModel.class);
        // 跳转传值
        childrenDetail = (ChildrenDetailData) getIntent().getSerializableExtra(TAG);
        // Without the extra, no data is loaded and no observers are registered, so
        // childrenHealthData stays null and the edit rows do nothing.
        if (childrenDetail != null) {
            viewDelegate.setChildrenInformation(childrenDetail);

            viewModel.getChildrenHealthData(this, childrenDetail.getUserId(), childrenDetail.getUserName()).observe(this, data -> {
                childrenHealthData = data;
                viewDelegate.setChildrenHealthData(data);
            });

            // 上传图片处理
            viewModelFile = ViewModelProviders.of(this).get(FilesUploadViewModel.class);
            viewModelFile.getErrorInfo().observe(this, error -> {
                ToastUtils.show(error.getMessage());
            });
            viewModelFile.getUpdateHeadMMutableLiveData().observe(this, result -> {
                if (result) {
                    changeStudentHeadSuccess();
                } else {
                    ToastUtils.show("头像上传失败!");
                }
            });
            // The upload yields a URL. An empty one is ignored; a non-empty one is submitted as
            // the child's head, and the Boolean result of that submit reaches the observer above.
            viewModelFile.getFilesUploaMutableLiveData(this).observe(this, url -> {
                if (!TextUtils.isEmpty(url)) {
                    imagePath = url;
                    viewModelFile.updateUserHeadSubmit(childrenDetail.getUserId(), url, UserHelper.getInstance().getUserToken());
                }
            });
        }
    }

    private void changeStudentHeadSuccess() {
        viewDelegate.updateChildrenHead(imagePath);
        // The event carries the student id rather than the user id, together with the new image
        // URL.
        EventBus.getDefault().post(new UserChildrenHeadChangeEvent(childrenDetail.getStudentId(), imagePath));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> {
            finish();
        });

        // 图片选择
        viewDelegate.setOnClickListener(R.id.children_health_head_layout, view -> {
            setPictureSelector();
        });

        viewDelegate.setOnClickListener(R.id.children_health_weight_layout, view -> {
            if (childrenHealthData == null) return;
            // The type string travels to the edit screen and comes back as the TYPE extra, which
            // onActivityResult compares with the field names of shengao and tizhong.
            editChildrenWeightOrHeight(childrenHealthData.getTizhong().getFieldValue(),"tizhong");
        });
        viewDelegate.setOnClickListener(R.id.children_health_height_layout, view -> {
            if (childrenHealthData == null) return;
            editChildrenWeightOrHeight(childrenHealthData.getShengao().getFieldValue(),"shengao");
        });
        viewDelegate.setOnClickListener(R.id.children_health_blood_type_layout, view -> {
            if (childrenHealthData == null) return;
            // 11 marks blood type and 12 health status. The edit screen returns this number under
            // the extra key "ChildrenEditBloodOrHealthyActivity", and it is checked under request
            // code 1002.
            editChildrenBloodOrHealth(childrenHealthData.getXuexing().getFieldValue(),11);
        });
        viewDelegate.setOnClickListener(R.id.children_health_health_status_layout, view -> {
            if (childrenHealthData == null) return;
            editChildrenBloodOrHealth(childrenHealthData.getJiankangzhuangtai().getFieldValue(),12);
        });
        viewDelegate.setOnClickListener(R.id.children_health_allergy_layout, view -> {
            if (childrenHealthData == null) return;
            ChildrenEditAllergyActivity.startAction(this, childrenDetail.getUserId(), childrenHealthData.getGuominwu().getFieldValue());
        });
    }

    /**
     * Picks one image with the camera allowed and no compression. Cropping starts at 1:1 but
     * free-style crop lets the user change the ratio. The result comes back under request code
     * 188.
     */
    private void setPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .showCropFrame(false)
                .withAspectRatio(1, 1)
                .compress(false)
                .enableCrop(true)
                .isCamera(true)
                .freeStyleCropEnabled(true)
                .forResult(188);
    }

    private void editChildrenWeightOrHeight(String contentInfo,String type){
        ChildrenEditHeightOrWeightActivity.startAction(this, childrenDetail.getUserId(), contentInfo,type);
    }

    private void editChildrenBloodOrHealth(String contentInfo,int type){
        ChildrenEditBloodOrHealthyActivity.startAction(this, childrenDetail.getUserId(),contentInfo,type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, leaving the cached data and the view
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

      // Height or weight edit: TYPE names the field and CONTENT holds its new value. For example,
      // a TYPE equal to the shengao field name stores CONTENT as the height; a TYPE matching
      // neither field changes nothing.
      if (requestCode == 101){
          String type = data.getStringExtra("TYPE");
          String content = data.getStringExtra("CONTENT");
          if (type.equals(childrenHealthData.getShengao().getFieldName())){
              childrenHealthData.getShengao().setFieldValue(content);
              viewDelegate.setChildrenHealthData(childrenHealthData);
          }else if (type.equals(childrenHealthData.getTizhong().getFieldName())){
              childrenHealthData.getTizhong().setFieldValue(content);
              viewDelegate.setChildrenHealthData(childrenHealthData);
          }
      }

      if (requestCode == 1002){
          // A missing extra defaults to 0, which matches neither 11 nor 12, so nothing is updated.
          int type = data.getIntExtra("ChildrenEditBloodOrHealthyActivity",0);
          String content = data.getStringExtra("CONTENT");
          if (type == 11){
              childrenHealthData.getXuexing().setFieldValue(content);
              viewDelegate.setChildrenHealthData(childrenHealthData);
          }else if (type == 12){
              childrenHealthData.getJiankangzhuangtai().setFieldValue(content);
              viewDelegate.setChildrenHealthData(childrenHealthData);
          }
      }
      if (requestCode == 2101){
          // The allergy text is stored as returned, with no type check.
          String content = data.getStringExtra("ChildrenEditAllergyActivity");
          childrenHealthData.getGuominwu().setFieldValue(content);
          viewDelegate.setChildrenHealthData(childrenHealthData);
      }

        if (requestCode == 188) {
            images = PictureSelector.obtainMultipleResult(data);
            updateUserHead(images);
        }
    }

    /**
     * Only the first image is used, through its crop path, which exists because the picker enables
     * cropping. A null or empty list skips the upload.
     */
    private void updateUserHead(List<LocalMedia> images) {
        if (images != null && images.size() > 0) {
            String cutPath = images.get(0).getCutPath();
            File file = new File(cutPath);
            viewModelFile.putFilesUpload(cutPath, file);
        }
    }
}
