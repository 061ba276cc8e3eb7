/*
 * Single-choice editor for either blood type or health status, selected by the TYPE int extra. The
 * value 11 shows the four blood types, and any other value shows the three health statuses. The
 * delegate's selection callback overwrites content. The save button commits content as "xuexing"
 * or "jiankangzhuangtai". When the view model's LiveData reports true, the chosen value goes back
 * under "CONTENT" and the type int goes back under TAG.
 */
package com.lanlador.security.ui.children.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.lanlador.security.R;

import java.util.Arrays;

/**
 * 编辑血型或者健康状态
 */
public class ChildrenEditBloodOrHealthyActivity extends ActivityPresenter<ChildrenEditBloodOrHealthyDelegate> {

    public static final String TAG = "ChildrenEditBloodOrHealthyActivity";
    public static final int REQUEST_CODE = 1002;
    public static final int BLOOD_TYPE_CODE = 11;
    public static final int HEAlTH_TYPE_CODE = 12;

    /**
     * The delegate marks the current choice by exact string match against the incoming content. A
     * stored value only appears selected if it equals one of these literals.
     */
    String[] bloodTypes = new String[]{"A", "B", "O", "AB"};
    String[] healthStatus = new String[]{"健康", "一般", "较差"};
    private String content;
    private ChildrenEditViewModel viewModel;
    private int type;
    private String userId;

    @Override
    protected Class<ChildrenEditBloodOrHealthyDelegate> getDelegateClass() {
        return ChildrenEditBloodOrHealthyDelegate.class;
    }


    /**
     * @param activity
     * @param userId
     * @param requestContent 血型或者健康状态
     * @param type           类型  血型（11） 或者 健康状态（12）
     */
    public static void startAction(Activity activity, String userId, String requestContent, int type) {
        Intent intent = new Intent(activity, ChildrenEditBloodOrHealthyActivity.class);
        intent.putExtra(TAG, requestContent);
        intent.putExtra("TYPE", type);
        intent.putExtra("USER_ID", userId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChildrenEditViewModel.class);
        Intent intent = getIntent();
        content = intent.getStringExtra(TAG);
        // A missing extra gives 0, which falls into the health-status branch.
        type = intent.getIntExtra("TYPE", 0);
        userId= intent.getStringExtra("USER_ID");
        if (type == BLOOD_TYPE_CODE) {
            viewDelegate.setTitle(R.string.children_edit_blood_title);
            // The lambda parameter shadows the field; this.content assigns the field. The incoming
            // content is also passed in so the delegate preselects it.
            viewDelegate.initRvData(Arrays.asList(bloodTypes), content, type, content -> this.content = content);
        } else {
            viewDelegate.setTitle(R.string.children_edit_health_type_title);
            viewDelegate.initRvData(Arrays.asList(healthStatus), content, type, content -> this.content = content);
        }

        viewModel.getUpdateChildrenHeightOrWeight().observe(this, aBoolean -> {
            if (aBoolean) {
                Intent intent1 = new Intent();
                intent1.putExtra("CONTENT", content);
                // On the way back, the TAG key carries the int type, whereas on the way in it
                // carried the String content.
                intent1.putExtra(ChildrenEditBloodOrHealthyActivity.TAG, type);
                setResult(RESULT_OK, intent1);
                finish();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(view -> finish());
        viewDelegate.setOnClickListener(R.id.children_edit_blood_btn, view -> {
            // Nothing is committed when no value was preselected and none has been tapped.
            if (TextUtils.isEmpty(content)) return;
            if (type == BLOOD_TYPE_CODE) {
                viewModel.commitChildrenHealthField(this, userId, content, "xuexing");
            } else {
                viewModel.commitChildrenHealthField(this, userId, content, "jiankangzhuangtai");
            }
        });
    }
}
