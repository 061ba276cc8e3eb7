/*
 * Builds the input form for adding an allergen: a title, an EditText and a clear icon. A text
 * watcher enables the save button and shows the clear icon only while the trimmed text has at
 * least minLength characters. canSubmitted mirrors that state. The activity reads the text
 * straight from editInput.
 */
package com.lanlador.security.ui.children.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

public class ChildrenEditAllergyAddDelegate extends StatusDelegate {

    /**
     * Package-private so ChildrenEditAllergyAddActivity can read the text when save is clicked.
     */
    EditText editInput;
    private TitleView titleView;
    boolean canSubmitted = false;
    private ImageView ivClean;
    private int minLength = 1;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_allergy_add_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.children_edit_allergy_add_title);
        editInput = get(R.id.children_edit_input_et);
        ivClean = get(R.id.children_edit_clean_iv);
        editInput.addTextChangedListener(new ChildrenEditTextWatcher());
        // Setting empty text fires the watcher, which then disables the save button and hides this
        // icon.
        ivClean.setOnClickListener(view -> editInput.setText(""));

    }


    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }


    public class ChildrenEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is trimmed before the length check. For example, "   " has length 0, which
            // is below 1, so save is disabled; " a " has length 1, so save is enabled.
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
