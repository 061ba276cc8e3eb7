/*
 * Edits a child's height or weight as free text. TYPE picks the title and unit, and it is also
 * sent as the field key when committing through ChildrenEditViewModel. On the success flag the
 * screen shows a toast and returns the type and the exact text sent under "TYPE" and "CONTENT".
 */
package com.lanlador.security.activity.children.edit;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;

/**
 * @Describe:孩子个人信息 身高或体重
 */
public class ChildrenEditHeightOrWeightActivity extends ActivityPresenter<ChildrenEditHeightOrWeightDelegate> {
    /**
     * Values of the TYPE extra, also used as the field keys for the commit.
     */
    public static final String HEIGHT_TYPE = "shengao";
    public static final String WEIGHT_TYPE = "tizhong";
    private static final String TAG = "ChildrenEditHeightOrWeightActivity";

    private ChildrenEditViewModel viewModel;
    public static final int REQUEST_CODE = 101;
    /**
     * Any value other than HEIGHT_TYPE, including null, is handled as weight for title and unit.
     */
    private String type;
    private String userId;
    /**
     * Kept in a field so the success observer returns the same text that was committed.
     */
    private String strInput;

    @Override
    protected Class<ChildrenEditHeightOrWeightDelegate> getDelegateClass() {
        return ChildrenEditHeightOrWeightDelegate.class;
    }


    public static void startAction(Activity activity, String userId, String content, String type) {
        Intent intent = new Intent(activity, ChildrenEditHeightOrWeightActivity.class);
        intent.putExtra(TAG, content);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("TYPE", type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChildrenEditViewModel.class);
        Intent intent = getIntent();
        String content = intent.getStringExtra(TAG);
        type = intent.getStringExtra("TYPE");
        userId = intent.getStringExtra("USER_ID");

        if (HEIGHT_TYPE.equals(type)) {
            viewDelegate.setTitle(R.string.children_edit_height_title);
            viewDelegate.setUnit(R.string.cm_unit);
        } else {
            viewDelegate.setTitle(R.string.children_edit_weight_title);
            viewDelegate.setUnit(R.string.kg_unit);
        }
        // Fills the field with the current value and places the cursor at its end.
        viewDelegate.setData(content);
        viewModel.getUpdateChildrenHeightOrWeight().observe(this, isSuc -> {
            if (isSuc) {
                ToastUtils.show("编辑成功");
                Intent putIntent = new Intent();
                putIntent.putExtra("TYPE", type);
                putIntent.putExtra("CONTENT", strInput);
                setResult(Activity.RESULT_OK, putIntent);
                finish();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());
        viewDelegate.setOnClickListener(R.id.children_edit_save_btn, view -> {
            // Blank input is blocked here. The text is sent untrimmed and is not checked as a
            // number.
            strInput = viewDelegate.editInput.getText().toString();
            if (TextUtils.isEmpty(strInput.trim())) {
                return;
            }
            // The field key is type exactly as received, for example "shengao" for height.
            viewModel.commitChildrenHealthField(this, userId, strInput, type);
        });
    }
}
