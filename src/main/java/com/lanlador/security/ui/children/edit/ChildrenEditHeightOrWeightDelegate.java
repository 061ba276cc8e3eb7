/*
 * Input form for one value with a unit label: a title, an EditText prefilled by setData, a clear
 * icon and a save button. The text watcher switches the button's background between the selector
 * and normal drawables, depending on whether the trimmed text has at least minLength characters.
 * It never changes the enabled state, and the activity's click handler does its own blank check.
 */
package com.lanlador.security.ui.children.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

public class ChildrenEditHeightOrWeightDelegate extends StatusDelegate {

    /**
     * Package-private so ChildrenEditHeightOrWeightActivity reads the text directly on save.
     */
    EditText editInput;
    private TitleView titleView;
    /**
     * Set by the watcher to mirror the button state.
     */
    private boolean canSubmitted = false;
    private ImageView ivClean;
    private Button btnSend;

    private TextView tvNotice;
    private int minLength = 1;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_height_weight_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        editInput = get(R.id.children_edit_input_et);
        ivClean = get(R.id.children_edit_clean_iv);
        editInput.addTextChangedListener(new ChildrenEditTextWatcher());
        // Clearing the text fires the watcher, which switches the button to its normal background
        // and hides this icon.
        ivClean.setOnClickListener(view -> editInput.setText(""));
        btnSend = get(R.id.children_edit_save_btn);
        tvNotice = get(R.id.children_edit_notice_tv);
    }


    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    public void setTitle(int titleId) {
        titleView.setTitleText(titleId);
    }


    /**
     * Expects a string resource id; the unit TextView is looked up on each call.
     */
    public void setUnit(int unityId) {
        TextView tvUnit = get(R.id.children_edit_unit);
        tvUnit.setText(unityId);
    }

    public void setData(String content) {
        // setText fires the watcher, so a non-blank prefilled value already shows the clear icon
        // and the active background.
        editInput.setText(content);
        // Puts the cursor after the last character. content must be non-null, since its length is
        // read here.
        editInput.setSelection(content.length());
    }

    public class ChildrenEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is trimmed first. For example, "170" has length 3, so the active background
            // is shown; "   " has length 0, so the normal background is shown.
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
