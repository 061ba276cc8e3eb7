/*
 * Collects one new allergen. The screen is opened with the caller's current items as a string
 * array. On save, the typed text is compared against those items. A duplicate only shows a toast
 * and leaves the screen open. Otherwise the text is returned under TAG with RESULT_OK and the
 * screen finishes.
 */
package com.lanlador.security.ui.children.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.arch.themvp.presenter.ActivityPresenter;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;

public class ChildrenEditAllergyAddActivity extends ActivityPresenter<ChildrenEditAllergyAddDelegate> {
    public static final int REQUEST_CODE = 201;

    public static final String TAG = "ChildrenEditAllergyAddActivity";
    /**
     * May be null when the caller had no items; hasExistAllergy handles that.
     */
    private String[] mData;

    @Override
    protected Class<ChildrenEditAllergyAddDelegate> getDelegateClass() {
        return ChildrenEditAllergyAddDelegate.class;
    }


    public static void startAction(Activity activity, String[] content) {
        Intent intent = new Intent(activity, ChildrenEditAllergyAddActivity.class);
        intent.putExtra(TAG, content);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mData = intent.getStringArrayExtra(TAG);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(view -> finish());
        // The raw, untrimmed text is passed on; the delegate enables the save button only when the
        // trimmed text is non-empty.
        viewDelegate.setOnClickListener(R.id.children_edit_save_btn, view -> addAllergy(viewDelegate.editInput.getText().toString()));
    }

    private void addAllergy(String content) {
        boolean exists = hasExistAllergy(content);
        if (exists) {
            ToastUtils.show("该过敏物已添加!");
        } else {
            Intent intent = new Intent();
            intent.putExtra(TAG, content);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Returns true only when an existing item equals content exactly. A null or empty array gives
     * false.
     */
    private boolean hasExistAllergy(String content) {
        boolean exists = false;
        if (mData != null && mData.length > 0) {
            for (int j = 0; j < mData.length; j++) {
                // The comparison is exact and case-sensitive, with no trimming, so "pollen" and
                // "pollen " count as different items. content is never null because it comes from
                // getText().toString().
                if (content.equals(mData[j])) {
                    exists = true;
                    break;
                }
            }
        } else {
            exists = false;
        }
        return exists;

    }
}
