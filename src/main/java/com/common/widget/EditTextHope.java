package com.common.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.common.listener.SimpleTextWatcher;

/**
 * Input field whose text is read as a String and whose changes reach a one-method listener.
 */
public class EditTextHope extends AppCompatEditText {

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public EditTextHope(Context context) {
        super(context);
    }

    public EditTextHope(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextHope(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The listener gets the whole text after each change. */
    public void setTextChangedListener(OnTextChangedListener listener) {
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.onTextChanged(s.toString());
            }
        });
    }

    public String getEditText() {
        return getText() == null ? "" : getText().toString();
    }
}
