/*
 * Shows a child's allergies as a list with delete icons and saves them back as one comma-joined
 * string. Incoming text is split into mData, which the list delegate renders. New entries come
 * back from ChildrenEditAllergyAddActivity in onActivityResult. Saving commits the joined string
 * through ChildrenEditViewModel, and its observed success flag returns that string to the caller.
 */
package com.lanlador.security.activity.children.edit;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.androidkit.base.BaseActivity;
import com.lanlador.security.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildrenEditAllergyActivity extends BaseActivity<ChildrenEditAllergyDelegate> {
    public static final int REQUEST_CODE = 2101;
    public static final String TAG = "ChildrenEditAllergyActivity";
    private String[] arrContent;
    private String userId;
    private ChildrenEditViewModel viewModel;
    private StringBuilder stringBuilder;

    /**
     * Working list of allergy names: it is what the rows show and what saveAllergy joins, so every
     * add and delete goes through it.
     */
    private List<String> mData = new ArrayList<>();

    @Override
    protected Class<ChildrenEditAllergyDelegate> getDelegateClass() {
        return ChildrenEditAllergyDelegate.class;
    }

    public static void startAction(Activity activity, String id, String content) {
        Intent intent = new Intent(activity, ChildrenEditAllergyActivity.class);
        intent.putExtra(TAG, content);
        intent.putExtra("USER_ID", id);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");
        String content = intent.getStringExtra(TAG);
        getData(content);
        // With no existing allergies the add screen opens at once, and no list adapter exists
        // until a first entry comes back.
        if (TextUtils.isEmpty(content)) {
            ChildrenEditAllergyAddActivity.startAction(this, arrContent);
        } else {
            initData();
        }
        viewModel = ViewModelProviders.of(this).get(ChildrenEditViewModel.class);
        // The flag fires after saveAllergy has run, so stringBuilder holds the string just
        // committed.
        viewModel.getUpdateChildrenHeightOrWeight().observe(this, isSuc -> {
            if (isSuc) {
                Intent putIntent = new Intent();
                putIntent.putExtra(TAG, stringBuilder.toString());
                setResult(Activity.RESULT_OK, putIntent);
                finish();
            }
        });
    }

    /**
     * Builds a fresh adapter over mData. The delete callback removes the entry from mData before
     * notifying the adapter, so the list and the rows stay in step.
     */
    private void initData() {
        viewDelegate.initRvData(mData, position -> {
            mData.remove(position);
            viewDelegate.notifyItemRemoved(position);
        });

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> finish());
        // Passes the current entries so the add screen can reject a name already listed.
        viewDelegate.setOnClickListener(R.id.iv_top_right, view -> ChildrenEditAllergyAddActivity.startAction(this, mData.toArray(new String[0])));
        viewDelegate.setOnClickListener(R.id.children_edit_allergy_save_btn, view -> saveAllergy(mData));
    }

    private void saveAllergy(List<String> data) {
        // Joins with commas and no spaces, for example ["Milk", "Eggs"] gives "Milk,Eggs" and an
        // empty list gives "", which is the format getData splits.
        stringBuilder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (i == data.size() - 1) {
                stringBuilder.append(data.get(i));
            } else {
                stringBuilder.append(data.get(i) + ",");
            }
        }
        viewModel.commitChildrenHealthField(this, userId, stringBuilder.toString(), "guominwu");

    }

    private void getData(String content) {
        if (!TextUtils.isEmpty(content)) {
            // String.split drops trailing empty pieces, so "Milk,Eggs," yields two entries while
            // "Milk,,Eggs" keeps an empty middle one.
            arrContent = content.split(",");
            mData.addAll(Arrays.asList(arrContent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ChildrenEditAllergyAddActivity.REQUEST_CODE:
                String content = data.getStringExtra(ChildrenEditAllergyAddActivity.TAG);
                if (!TextUtils.isEmpty(content)) {
                    mData.add(content);
                    initData();
                }
                break;
            default:
                break;
        }
    }
}
