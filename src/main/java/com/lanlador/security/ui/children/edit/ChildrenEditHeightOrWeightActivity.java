/*
 * Edits a child's height or weight as free text. The TYPE string decides which: "shengao" gives
 * the height title and cm unit, and anything else gives the weight title and kg unit. The current
 * value is prefilled. Save commits the typed text through the view model with the type string as
 * the field name. When the LiveData reports true, the screen shows a toast, returns TYPE and
 * CONTENT with RESULT_OK, and finishes.
 */
package com.lanlador.security.ui.children.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;

public class ChildrenEditHeightOrWeightActivity extends ActivityPresenter<ChildrenEditHeightOrWeightDelegate> {

    /**
     * Private, so callers read the result through the "TYPE" and "CONTENT" keys rather than this
     * key.
     */
    private static final String TAG = "ChildrenEditHeightOrWeightActivity";
    /**
     * "shengao" and "tizhong" are passed through unchanged as the field name in
     * commitChildrenHealthField.
     */
    public static final String HEIGHT_TYPE = "shengao";
    public static final String WEIGHT_TYPE = "tizhong";
    public static final int REQUEST_CODE = 101;
    private String strInput;
    private ChildrenEditViewModel viewModel;
    private String type;
    private String userId;


    @Override
    protected Class<ChildrenEditHeightOrWeightDelegate> getDelegateClass() {
        return ChildrenEditHeightOrWeightDelegate.class;
    }

    /**
     * @param activity
     * @param userId
     * @param content     当前的身高或体重
     * @param requestText 类型 shengao：身高，tizhong：体重
     */
    public static void startAction(Activity activity, String userId, String content, String requestText) {
        Intent intent = new Intent(activity, ChildrenEditHeightOrWeightActivity.class);
        intent.putExtra(TAG, content);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("TYPE", requestText);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChildrenEditViewModel.class);
        Intent intent = getIntent();
        // The caller must pass a non-null content, because setData measures its length.
        String content = intent.getStringExtra(TAG);
        type = intent.getStringExtra("TYPE");
        userId = intent.getStringExtra("USER_ID");
        // A null or unknown type falls into the weight branch, because equals on a null argument
        // returns false.
        if (HEIGHT_TYPE.equals(type)) {
            viewDelegate.setTitle(R.string.children_edit_height_title);
            viewDelegate.setUnit(R.string.cm_unit);
        } else {
            viewDelegate.setTitle(R.string.children_edit_weight_title);
            viewDelegate.setUnit(R.string.kg_unit);
        }
        viewDelegate.setData(content);

        viewModel.getUpdateChildrenHeightOrWeight().observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtils.show("编辑成功");
                Intent intent1 = new Intent();
                intent1.putExtra("TYPE", type);
                // strInput holds the exact text that was committed, untrimmed; it is assigned on
                // every save click.
                intent1.putExtra("CONTENT", strInput);
                setResult(RESULT_OK, intent1);
                finish();
            }
        });

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(view -> finish());
        viewDelegate.setOnClickListener(R.id.children_edit_save_btn, view -> {
            strInput = viewDelegate.editInput.getText().toString();
            // Blank or whitespace-only input is not committed; other input is committed
            // untrimmed.
            if (!TextUtils.isEmpty(strInput.trim())) {
                viewModel.commitChildrenHealthField(this, userId, strInput, type);
            }
        });
    }
}
