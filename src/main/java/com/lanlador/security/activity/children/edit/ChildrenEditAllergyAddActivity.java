/*
 * Screen for entering one new allergy name. It receives the names already listed as a string
 * array. On save it either shows a toast for a duplicate or returns the typed text under TAG and
 * closes.
 */
package com.lanlador.security.activity.children.edit;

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
     * Existing names from the caller; null when none were passed.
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
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());
        viewDelegate.setOnClickListener(R.id.children_edit_save_btn, view -> {
            // The delegate enables this button only once the trimmed text is non-empty, but the
            // untrimmed text is what gets checked and returned.
            String inputAllergy = viewDelegate.editInput.getText().toString();
            addAllergy(inputAllergy);

        });
    }

    private void addAllergy(String inputAllergy) {
        if (hasExistAllergy(inputAllergy)) {
            ToastUtils.show("该过敏物已添加!");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(TAG, inputAllergy);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Exact, case-sensitive match against each existing name, so "milk" is not a duplicate of
     * "Milk". An absent or empty array means nothing can clash.
     */
    private boolean hasExistAllergy(String inputAllergy) {
        if (mData == null || mData.length <= 0) {
            return false;
        }
        for (int i = 0; i < mData.length; i++) {
            if (inputAllergy.equals(mData[i])) {
                return true;
            }
        }
        return false;
    }
}
