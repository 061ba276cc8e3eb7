/*
 * Layout and input handling for the height/weight screen: a text field with a unit label, a clear
 * icon and a save button whose look follows whether the trimmed text is non-empty.
 */
package com.lanlador.security.activity.children.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.lanlador.security.R;

public class ChildrenEditHeightOrWeightDelegate extends AppDelegate {

    /**
     * Package-visible so the activity reads the typed value on save.
     */
    EditText editInput;
    private TextView tvNotice;
    private ImageView ivClean;

    private boolean canSubmitted = false;
    private Button btnSend;
    /**
     * Minimum trimmed length counted as valid input; 1 means any non-blank text.
     */
    private int minLength = 1;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_height_weight_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        editInput = get(R.id.children_edit_input_et);
        ivClean = get(R.id.children_edit_clean_iv);
        editInput.addTextChangedListener(new ChildrenEditTextWatcher());
        btnSend = get(R.id.children_edit_save_btn);
        tvNotice = get(R.id.children_edit_notice_tv);
        ivClean.setOnClickListener(view -> editInput.setText(""));
    }

    public void setTitle(int titleId) {
        ((TextView) get(R.id.tvTitle)).setText(titleId);
    }

    public void setUnit(int unitId) {
        ((TextView) get(R.id.children_edit_unit)).setText(unitId);
    }

    /**
     * Setting the text fires the watcher, so the button and clear icon match the initial value.
     * The selection puts the cursor after the last character, for example at 3 for "120".
     */
    public void setData(String content) {
        editInput.setText(content);
        editInput.setSelection(content.length());
    }

    public class ChildrenEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the background drawable changes and the button stays clickable, so the
            // activity's own blank check is what stops an empty save.
            if (s.toString().trim().length() >= minLength) {
                btnSend.setBackgroundResource(R.drawable.common_green_btn_selector);
                ivClean.setVisibility(View.VISIBLE);
                canSubmitted = true;
            } else {
                btnSend.setBackgroundResource(R.drawable.common_green_btn_normal);
                ivClean.setVisibility(View.GONE);
                canSubmitted = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
