/*
 * Shows one child's health record and lets the user edit each field or replace the head picture.
 * The child arrives as a serializable extra under TAG. onCreate loads the record through
 * ChildrenHealthManagementViewModel and keeps the latest copy in childrenHealthData, which the row
 * click handlers read and onActivityResult patches before redrawing through the delegate. A head
 * change runs as a chain: the picture selector result goes to updateUserHead, FilesUploadViewModel
 * uploads the file and emits a URL, that URL is stored in imagePath and submitted, and a true
 * result refreshes the view and broadcasts the change on EventBus.
 */
package com.lanlador.security.ui.children.management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.helper.UserHelper;
import com.common.viewModel.FilesUploadViewModel;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.event.UserChildrenHeadChangeEvent;
import com.lanlador.security.R;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.dao.ChildrenHealthData;
import com.lanlador.security.ui.children.edit.ChildrenEditAllergyActivity;
import com.lanlador.security.ui.children.edit.ChildrenEditBloodOrHealthyActivity;
import com.lanlador.security.ui.children.edit.ChildrenEditHeightOrWeightActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildrenHealthManagementActivity extends BaseActivity<ChildrenHealthManagementDelegate> {
    public static final String TAG = "ChildrenHealthManagementActivity";
    private ChildrenHealthData childrenHealthData;
    private ChildrenDetailData childrenDetail;
    /**
     * Launches the screen with the detail stored under TAG, the same key onCreate reads back.
     */
    public static void startAction(Context context, ChildrenDetailData childrenDetail){
        Intent intent = new Intent(context, ChildrenHealthManagementActivity.class);
        intent.putExtra(TAG, childrenDetail);
        context.startActivity(intent);
    }

    @Override
    protected Class<ChildrenHealthManagementDelegate> getDelegateClass() {
        return ChildrenHealthManagementDelegate.class;
    }
    private FilesUploadViewModel viewModelFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChildrenHealthManagementViewModel viewModel = ViewModelProviders.of(this).get(ChildrenHealthManagementViewModel.class);
        childrenDetail = (ChildrenDetailData) getIntent().getSerializableExtra(TAG);
        // Without the detail extra, no data is loaded and no upload observers are registered,
        // which leaves viewModelFile null.
        if (childrenDetail != null) {
            viewDelegate.setChildrenInformation(childrenDetail);
            // The ViewModel fetches only on its first call, so a recreated activity observes the
            // record already loaded instead of requesting it again.
            viewModel.getChildrenHealthData(this, childrenDetail.getUserId(), childrenDetail.getUserName())
                    .observe(this, childrenHealthData -> {
                        this.childrenHealthData =childrenHealthData;
                        viewDelegate.setChildrenHealthData(childrenHealthData);
                    });
            viewModelFile = ViewModelProviders.of(this).get(FilesUploadViewModel.class);
            viewModelFile.getErrorInfo().observe(this, businessExc -> ToastUtils.show(businessExc.getMessage()));
            viewModelFile.getUpdateHeadMMutableLiveData().observe(this, aBoolean -> {
                if (aBoolean) {
                    changeStudentHeadSuccess();
                } else {
                    ToastUtils.show("头像上传失败!");
                }
            });
            // Empty URLs are skipped. A non-empty URL is saved to imagePath before submission
            // because changeStudentHeadSuccess later reads that field to redraw the head and build
            // the event.
            viewModelFile.getFilesUploaMutableLiveData(this).observe(this, imageUrl -> {
                if(!TextUtils.isEmpty(imageUrl)) {
                    imagePath = imageUrl;
                    viewModelFile.updateUserHeadSubmit(childrenDetail.getUserId(), imageUrl, UserHelper.getInstance().getUserToken());
                }
            });
        }
    }

    private String imagePath;
    /**
     * Runs only after the submit result is true; the event carries the student id and the uploaded
     * URL.
     */
    private void changeStudentHeadSuccess() {
        viewDelegate.updateChildrenHead(imagePath);
        EventBus.getDefault().post(new UserChildrenHeadChangeEvent(childrenDetail.getStudentId(), imagePath));
    }



    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        this.viewDelegate.setBackClick(v -> finish());
        viewDelegate.setOnClickListener(R.id.children_health_head_layout,v->setPictureSelector());
        // Each row opens its editor only once the record has arrived, because the current value is
        // read from childrenHealthData; a tap before loading does nothing. The weight and height
        // rows pass tizhong and shengao as the type, while the blood type and health rows pass the
        // editor's type codes.
        viewDelegate.setOnClickListener(R.id.children_health_weight_layout, v-> { if (childrenHealthData != null) editChildrenWeightOrHeight(childrenHealthData.getTizhong().getFieldValue(), "tizhong"); });
        viewDelegate.setOnClickListener(R.id.children_health_height_layout, v-> { if (childrenHealthData != null) editChildrenWeightOrHeight(childrenHealthData.getShengao().getFieldValue(), "shengao"); });
        viewDelegate.setOnClickListener(R.id.children_health_blood_type_layout, v-> { if (childrenHealthData != null) editChildrenBloodOrHealth(childrenHealthData.getXuexing().getFieldValue(), ChildrenEditBloodOrHealthyActivity.BLOOD_TYPE_CODE); });
        viewDelegate.setOnClickListener(R.id.children_health_health_status_layout, v-> { if (childrenHealthData != null) editChildrenBloodOrHealth(childrenHealthData.getJiankangzhuangtai().getFieldValue(), ChildrenEditBloodOrHealthyActivity.HEAlTH_TYPE_CODE); });
        viewDelegate.setOnClickListener(R.id.children_health_allergy_layout, v->
                { if (childrenHealthData != null) ChildrenEditAllergyActivity.startAction(this, childrenDetail.getUserId(),childrenHealthData.getGuominwu().getFieldValue()); });
    }
    private List<LocalMedia> images;
    /**
     * Picks one image, cropped to a 1:1 ratio.
     */
    private void setPictureSelector() {
        // The result returns to onActivityResult under CHOOSE_REQUEST. Compression is off, so the
        // cropped file is uploaded as produced.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .showCropFrame(false)//是否显示裁剪窗口
                .withAspectRatio(1,1)//裁剪比例
                .compress(false)///是否压缩
                .enableCrop(true)//是否裁剪
                .isCamera(true)//是否支持相机
                .freeStyleCropEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    private void editChildrenWeightOrHeight(String content, String type){
        ChildrenEditHeightOrWeightActivity.startAction(this, childrenDetail.getUserId(),content, type);
    }

    private void editChildrenBloodOrHealth(String blood, int type){
        ChildrenEditBloodOrHealthyActivity.startAction(this, childrenDetail.getUserId(), blood, type);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored, including a dismissed picture picker. The
        // request-code checks that follow are independent, and each one patches the in-memory
        // record and redraws all rows rather than refetching.
        if (resultCode != RESULT_OK) return;
            // height or weight edited
            if (requestCode == ChildrenEditHeightOrWeightActivity.REQUEST_CODE) {
                String type = data.getStringExtra("TYPE");
                String content = data.getStringExtra("CONTENT");
                // TYPE is matched against the field names stored in the record, so the editor's
                // returned type has to equal one of them for the new content to show; any other
                // value leaves the record untouched.
                if (type.equals(childrenHealthData.getShengao().getFieldName())) {
                    childrenHealthData.getShengao().setFieldValue(content);
                    viewDelegate.setChildrenHealthData(childrenHealthData);
                } else if (type.equals(childrenHealthData.getTizhong().getFieldName())) {
                    childrenHealthData.getTizhong().setFieldValue(content);
                    viewDelegate.setChildrenHealthData(childrenHealthData);
                }

            }
            // blood type or health status edited
            if(requestCode ==  ChildrenEditBloodOrHealthyActivity.REQUEST_CODE) {
                // The default is 0, which matches neither type code, so a missing extra leaves the
                // record unchanged.
                int bloodOrHealthyType = data.getIntExtra("ChildrenEditBloodOrHealthyActivity", 0);
                String content = data.getStringExtra("CONTENT");
                if (bloodOrHealthyType == ChildrenEditBloodOrHealthyActivity.BLOOD_TYPE_CODE) {
                    childrenHealthData.getXuexing().setFieldValue(content);
                    viewDelegate.setChildrenHealthData(childrenHealthData);
                }else if(bloodOrHealthyType == ChildrenEditBloodOrHealthyActivity.HEAlTH_TYPE_CODE){
                    childrenHealthData.getJiankangzhuangtai().setFieldValue(content);
                    viewDelegate.setChildrenHealthData(childrenHealthData);
                }
            }
            // allergy edited
            if(requestCode == ChildrenEditAllergyActivity.REQUEST_CODE) {
                // The returned text replaces the stored value unconditionally. An empty value is
                // stored but not drawn, since the delegate skips empty fields.
                String allergy = data.getStringExtra("ChildrenEditAllergyActivity");
                childrenHealthData.getGuominwu().setFieldValue(allergy);
                viewDelegate.setChildrenHealthData(childrenHealthData);
            }
            // picture selected
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // obtainMultipleResult reads the selection list from the result intent; with
                // maxSelectNum set to 1, the list holds at most one item.
                images = PictureSelector.obtainMultipleResult(data);
                updateUserHead(images);
            }

    }
    private void updateUserHead(List<LocalMedia> list) {
        // A null or empty list is ignored. Only the first item is used, and its crop path is taken
        // because cropping is enabled. This local imagePath is the file on disk, not the field
        // that later holds the uploaded URL.
        if (list != null && list.size() > 0) {
            LocalMedia media = list.get(0);
            String imagePath = media.getCutPath();
            File file = new File(imagePath);
            viewModelFile.putFilesUpload(imagePath, file);
        }
    }
}
