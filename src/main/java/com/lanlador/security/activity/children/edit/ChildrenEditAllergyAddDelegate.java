/*
 * Layout and input handling for the add-allergy screen: a text field, a clear icon and a save
 * button whose enabled state follows the text.
 */
package com.lanlador.security.activity.children.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.lanlador.security.R;

public class ChildrenEditAllergyAddDelegate extends AppDelegate {
    /**
     * Package-visible so the activity can read the typed text on save.
     */
    EditText editInput;
    private ImageView ivClean;
    boolean canSubmitted = false;
    /**
     * Minimum trimmed length that enables saving; with 1, text of only spaces keeps the button
     * disabled.
     */
    private int minLength = 1;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_allergy_add_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.children_edit_allergy_add_title);
        editInput = get(R.id.children_edit_input_et);
        ivClean = get(R.id.children_edit_clean_iv);
        editInput.addTextChangedListener(new ChildrenEditTextWatcher());
        // Clearing the text fires the watcher, which then disables save and hides this icon.
        ivClean.setOnClickListener(view -> editInput.setText(""));
    }

    public class ChildrenEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs on every edit. For example "  a " trims to "a", length 1, so save is enabled and
         * the clear icon shown; "   " trims to length 0 and reverses both.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() >= minLength) {
                get(R.id.children_edit_save_btn).setEnabled(true);
                ivClean.setVisibility(View.VISIBLE);
                canSubmitted = true;
            } else {
                get(R.id.children_edit_save_btn).setEnabled(false);
                ivClean.setVisibility(View.GONE);
                canSubmitted = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
