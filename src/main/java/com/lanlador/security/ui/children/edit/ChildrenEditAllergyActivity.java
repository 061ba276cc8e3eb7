/*
 * Edits a child's list of allergens. The comma-separated string from the launching intent is split
 * into mData and shown through the delegate. The list grows with results from
 * ChildrenEditAllergyAddActivity and shrinks through each row's delete icon. Saving joins mData
 * back with commas and submits it through ChildrenEditViewModel as field "guominwu". When the view
 * model's LiveData reports true, the joined string goes back to the caller under TAG with
 * RESULT_OK. If the incoming string is empty, the add screen opens at once and the list is not
 * bound until a result arrives.
 */
package com.lanlador.security.ui.children.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.lanlador.security.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildrenEditAllergyActivity extends BaseActivity<ChildrenEditAllergyDelegate> {
    public static final String TAG = "ChildrenEditAllergyActivity";

    /**
     * Request code for startActivityForResult; the launching screen matches it in its own result
     * handling.
     */
    public static final int REQUEST_CODE = 2101;
    /**
     * 我的过敏物
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Holds the split items only when the incoming content was non-empty; otherwise it stays null
     * and is passed to the add screen as null.
     */
    private String[] arrContent;
    private String userId;
    /**
     * Built by saveAllergy and read by the LiveData observer, so the observer relies on a save
     * having run first.
     */
    private StringBuilder stringBuilder;
    private ChildrenEditViewModel viewModel;

    @Override
    protected Class<ChildrenEditAllergyDelegate> getDelegateClass() {
        return ChildrenEditAllergyDelegate.class;
    }

    /**
     * @param activity
     * @param userId
     * @param content:过敏物：多个过敏物用,分割
     *                 谷子,花
     */
    public static void startAction(Activity activity, String userId, String content) {
        Intent intent = new Intent(activity, ChildrenEditAllergyActivity.class);
        intent.putExtra(TAG, content);
        intent.putExtra("USER_ID", userId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");
        String content = intent.getStringExtra(TAG);
        // getData runs before the emptiness check so mData already holds the existing items; with
        // empty content nothing is added and arrContent stays null.
        getData(content);
        if (TextUtils.isEmpty(content)) {
            // The add screen receives arrContent (null here) as its duplicate list; its check
            // treats null as "nothing exists yet".
            ChildrenEditAllergyAddActivity.startAction(this, arrContent);
        } else {
            initData();
        }
        viewModel = ViewModelProviders.of(this).get(ChildrenEditViewModel.class);
        // A true value from this LiveData is taken as a successful commit; false values are
        // ignored, and the screen stays open.
        viewModel.getUpdateChildrenHeightOrWeight().observe(this, aBoolean -> {
            if (aBoolean) {
                Intent intent1 = new Intent();
                intent1.putExtra(ChildrenEditAllergyActivity.TAG, stringBuilder.toString());
                setResult(RESULT_OK, intent1);
                finish();
            }
        });
    }


    private void initData() {
        // Each call makes the delegate build a new adapter over mData, so calling it again after
        // an add shows the whole updated list. The delete callback removes the item from mData
        // first and then asks the delegate to animate the removal.
        viewDelegate.initRvData(mData, position -> {
            mData.remove(position);
            viewDelegate.notifyItemRemoved(position);
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackLeftListener(view -> finish());
        // Pass the current list so duplicate checks match what is shown
        viewDelegate.setRightMenu(view -> ChildrenEditAllergyAddActivity.startAction(ChildrenEditAllergyActivity.this, mData.toArray(new String[0])));
        viewDelegate.setOnClickListener(R.id.children_edit_allergy_save_btn, view -> saveAllergy(mData));

    }

    /**
     * Joins the items with commas and no trailing separator, e.g. ["a","b","c"] becomes "a,b,c".
     * An empty list submits "".
     */
    private void saveAllergy(List<String> mData) {
        stringBuilder = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            if (i == mData.size() - 1) {
                stringBuilder.append(mData.get(i));
            } else {
                stringBuilder.append(mData.get(i) + ",");
            }
        }
        viewModel.commitChildrenHealthField(this, userId, stringBuilder.toString(), "guominwu");
    }

    private void getData(String content) {
        if (!TextUtils.isEmpty(content)) {
            // String.split drops trailing empty strings, so "a,b," gives [a, b]; empty strings
            // between commas are kept, so "a,,b" gives [a, "", b].
            arrContent = content.split(",");
            mData.addAll(Arrays.asList(arrContent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as backing out of the add screen, are dropped
        // before data is read. This avoids reading extras from a null intent.
        if (resultCode != RESULT_OK) return;
        if (requestCode == ChildrenEditAllergyAddActivity.REQUEST_CODE) {
            String content = data.getStringExtra(ChildrenEditAllergyAddActivity.TAG);
            if (!TextUtils.isEmpty(content)) {
                // The new item is appended at the end, and initData rebuilds the adapter so the
                // row appears.
                mData.add(content);
                initData();
            }
        }
    }
}
