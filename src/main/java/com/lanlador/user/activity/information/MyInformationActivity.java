/*
 * Shows the signed-in user's profile, their children and family members, and lets the user replace
 * the head picture. onCreate reads the children from the intent extra and the user from the JSON
 * that UserHelper stores, then observes the view model. The family list is refetched on every
 * onResume. A picked image is cropped and uploaded, and the string the upload returns is sent with
 * the profile fields as a change request. Only when that request posts true does the page swap the
 * picture, store the new URL in UserHelper and post a UserHeadImageChangeEvent.
 */
package com.lanlador.user.activity.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.event.UserHeadImageChangeEvent;
import com.lanlador.user.R;
import com.lanlador.user.activity.family.FamilyMemberAddActivity;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.FamilyMemberBean;
import com.lanlador.user.dao.UserInformationData;
import com.common.helper.UserHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：我的信息页面
 */
public class MyInformationActivity extends BaseActivity<MyInformationDelegate> {
    public static final String TAG = "MyInformationActivity";
    /**
     * Result of the last gallery pick; only the first entry's cropped path is used.
     */
    private List<LocalMedia> images;
    /**
     * Null when the stored JSON is empty or parses to null; onPictureSelector and commitHeadChange
     * then stop early.
     */
    private UserInformationData userData;
    private MyInformationViewModel viewModel;
    /**
     * The adapters show this list and familyMemberList as the same instances, so both are cleared
     * and refilled in place rather than replaced.
     */
    private List<ChildrenData> childrenList = new ArrayList<>();
    private List<FamilyMemberBean.DataDao> familyMemberList = new ArrayList<>();
    private ChildrenBean mChildrenBean;
    /**
     * Keeps the upload result until the change-confirmation callback runs, because that callback
     * receives only a Boolean and no path of its own.
     */
    private String mResultPath;

    @Override
    protected Class<MyInformationDelegate> getDelegateClass() {
        return MyInformationDelegate.class;
    }

    /**
     * The ChildrenBean goes in as a serializable extra under CHILDREN_BEAN, the same key onCreate
     * reads back.
     */
    public static void startAction(Context context, ChildrenBean childrenList) {
        Intent intent = new Intent(context, MyInformationActivity.class);
        intent.putExtra("CHILDREN_BEAN", childrenList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChildrenBean = (ChildrenBean) getIntent().getSerializableExtra("CHILDREN_BEAN");
        viewDelegate.setBackListener(view -> finish());
        // Fills userData, which the head picture flow depends on; when no children came with the
        // intent, the children list gets no adapter at all.
        initData();

        if (null != mChildrenBean && null != mChildrenBean.getData()) {
            childrenList.clear();
            childrenList.addAll(mChildrenBean.getData());
            viewDelegate.setChildrenAdapter(childrenList);
        }
        //家庭成员
        viewModel = ViewModelProviders.of(this).get(MyInformationViewModel.class);
        viewModel.getErrorInfo().observe(this, baseException -> ToastUtils.show(baseException.getMessage()));
        // The family adapter is attached before the observer, so notifyDataSetChangedFamily always
        // has an adapter; a null list from the server just leaves the list empty.
        viewDelegate.setFamilyMemberAdapter(familyMemberList);
        viewModel.getFamilyMemberLiveData().observe(this, dataDaos -> {
            familyMemberList.clear();
            if (dataDaos != null) {
                familyMemberList.addAll(dataDaos);
            }
            viewDelegate.notifyDataSetChangedFamily();
        });

        // Passing this activity sets the view model's context and progress dialog, which
        // submitFile uses, so this observer must be registered before any upload; an empty upload
        // result skips the change request.
        viewModel.getFileUploadLiveData(this).observe(this, s -> {
            mResultPath = s;
            if (!TextUtils.isEmpty(s)) {
                commitHeadChange(s);
            }
        });

        // Acts only on a posted true: the new URL is shown, stored in UserHelper and broadcast
        // together with the current user id.
        viewModel.getBooleanMutableLiveData(this).observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtils.show("修改成功!");
                viewDelegate.updateHead(mResultPath);
                UserHelper.getInstance().setHeadUrl(mResultPath);
                EventBus.getDefault().post(new UserHeadImageChangeEvent(UserHelper.getInstance().getUserId(), mResultPath));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after returning from another
        // screen such as FamilyMemberAddActivity.
        viewModel.getFamilyMemberData();
    }

    /**
     * 打开照相机或者打开相册
     */
    private void onPictureSelector() {
        // Requires userData because the later change request is built from it; the gallery allows
        // one image with a camera entry and crops it freely without compressing, so the result
        // carries a cut path.
        if (userData == null) {
            ToastUtils.show("用户数据不存在!");
            return;
        }
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .showCropFrame(false) // 是否显示裁剪框
                .withAspectRatio(1, 1)   // 裁剪比例
                .compress(false)
                .enableCrop(true)
                .isCamera(true)
                .freeStyleCropEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Name, phone, sex and head are shown only when the stored JSON parses and has a non-empty
     * user name; otherwise an error is logged and the header stays unfilled.
     */
    private void initData() {
        String json = UserHelper.getInstance().getUserData();
        if (TextUtils.isEmpty(json)) {
            Logger.e(TAG, "UserHelper.getInstance().getUserData() is null or empty! ");
            return;
        }
        userData = JSON.parseObject(json, UserInformationData.class);
        if (userData == null || TextUtils.isEmpty(userData.getUserName())) {
            Logger.e(TAG, "userData is null or empty! ");
            return;
        }
        viewDelegate.setUserData(userData);
    }

    /**
     * 绑定事件
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        findViewById(R.id.my_information_head_rtl).setOnClickListener(v -> {
            // 相册
            onPictureSelector();
        });
        findViewById(R.id.my_information_children_add).setOnClickListener(v -> {

        });
        findViewById(R.id.my_information_family_add).setOnClickListener(v -> {
            // Each child's studentId is appended in list order with no separator, and the joined
            // string goes to FamilyMemberAddActivity; with no children a toast is shown instead.
            if (null != mChildrenBean && null != mChildrenBean.getData()) {
                StringBuilder result = new StringBuilder();
                for (ChildrenData items : mChildrenBean.getData()) {
                    result.append(items.getStudentId());
                }
                FamilyMemberAddActivity.startAction(MyInformationActivity.this, result.toString());
            } else {
                ToastUtils.show("孩子数量不能为空!");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                images = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                updateUserHead();
                break;
            default:
                break;
        }
    }

    private void updateUserHead() {
        // An empty selection ends here; otherwise the first image's cropped path is uploaded,
        // which relies on cropping being enabled in onPictureSelector.
        if (images == null || images.size() <= 0) {
            return;
        }
        String path = images.get(0).getCutPath();
        File file = new File(path);
        viewModel.submitFile(path, file);
    }

    /**
     * 提交头像信息
     *
     * @param headPicture 头像数据
     */
    private void commitHeadChange(String headPicture) {
        if (userData == null) {
            return;
        }
        // Only non-empty fields go into the body: for a user named Tom with no gender and id 42,
        // the map holds nickname Tom, subjectId 42 and headPicture, and gender is left out.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        if (!TextUtils.isEmpty(userData.getUserName())) {
            arrayMap.put("nickname", userData.getUserName());
        }
        if (!TextUtils.isEmpty(userData.getGender())) {
            arrayMap.put("gender", userData.getGender());
        }
        if (!TextUtils.isEmpty(userData.getUserId())) {
            arrayMap.put("subjectId", userData.getUserId());
        }
        if (!TextUtils.isEmpty(headPicture)) {
            arrayMap.put("headPicture", headPicture);
        }
        viewModel.submitUserData(arrayMap);
    }

}
