/*
 * One screen edits either a child's blood type or health status, chosen by the TYPE extra. The
 * delegate shows the fixed options for that type and reports the tapped one into content. Save
 * commits content under the field key for the type. The view model's success flag then returns the
 * chosen value and the type to the caller.
 */
package com.lanlador.security.activity.children.edit;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.lanlador.security.R;

import java.util.Arrays;

/**
 * @Describe:孩子个人信息 血型或健康状况
 */
public class ChildrenEditBloodOrHealthyActivity extends ActivityPresenter<ChildrenEditBloodOrHealthyDelegate> {
    public static final int REQUEST_CODE = 1002;
    public static final String TAG = "ChildrenEditBloodOrHealthyActivity";
    /**
     * Only BLOOD_TYPE_CODE is tested. Any other value, including the 0 default when TYPE is
     * missing, selects health status.
     */
    public static final int BLOOD_TYPE_CODE = 11;
    public static final int HEAlTH_TYPE_CODE = 12;
    String[] bloodTypes = {"A", "B", "O", "AB"};
    String[] healthStatus = {"健康", "一般", "较差"};
    /**
     * Starts as the value passed in, so the current choice is marked, and is replaced by each tap
     * in the list.
     */
    private String content;
    private int type;
    private String userId;
    private ChildrenEditViewModel viewModel;


    @Override
    protected Class<ChildrenEditBloodOrHealthyDelegate> getDelegateClass() {
        return ChildrenEditBloodOrHealthyDelegate.class;
    }

    public static void startAction(Activity context, String id, String content, int type) {
        Intent intent = new Intent(context, ChildrenEditBloodOrHealthyActivity.class);
        intent.putExtra(TAG, content);
        intent.putExtra("TYPE", type);
        intent.putExtra("USER_ID", id);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChildrenEditViewModel.class);
        Intent intent = getIntent();
        content = intent.getStringExtra(TAG);
        type = intent.getIntExtra("TYPE", 0);
        userId = intent.getStringExtra("USER_ID");
        if (type == BLOOD_TYPE_CODE) {
            viewDelegate.setTitle(R.string.children_edit_blood_title);
            // The lambda writes the tapped option into the content field, which is what save
            // reads.
            viewDelegate.initRvData(Arrays.asList(bloodTypes), content, type, content -> this.content = content);
        } else {
            viewDelegate.setTitle(R.string.children_edit_health_type_title);
            viewDelegate.initRvData(Arrays.asList(healthStatus), content, type, content -> this.content = content);
        }
        viewModel.getUpdateChildrenHeightOrWeight().observe(this, isSuc -> {
            if (isSuc) {
                Intent putIntent = new Intent();
                // Sends the last selection under "CONTENT" and the type code under TAG.
                putIntent.putExtra("CONTENT", content);
                putIntent.putExtra(TAG, type);
                setResult(Activity.RESULT_OK, putIntent);
                finish();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());
        viewDelegate.setOnClickListener(R.id.children_edit_blood_btn, view -> {
            // Nothing is sent until an option has been chosen or one was passed in.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (type == BLOOD_TYPE_CODE) {
                viewModel.commitChildrenHealthField(this, userId, content, "xuexing");
            } else {
                viewModel.commitChildrenHealthField(this, userId, content, "jiankangzhuangtai");
            }
        });
    }
}
