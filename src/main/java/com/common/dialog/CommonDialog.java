package com.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.exam.shuo.commonlib.R;

/**
 * Confirmation dialog builder: a title over a left (cancel) and a right (confirm) button in its
 * own view. The click listeners only run the caller's code; the caller dismisses the dialog.
 */
public class CommonDialog extends AlertDialog.Builder {
    private final View contentView;

    public CommonDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        setView(contentView);
    }

    @Override
    public CommonDialog setTitle(CharSequence title) {
        ((TextView) contentView.findViewById(R.id.common_dialog_title_tv)).setText(title);
        return this;
    }

    public CommonDialog setLeftClickList(View.OnClickListener listener) {
        contentView.findViewById(R.id.common_dialog_left_btn).setOnClickListener(listener);
        return this;
    }

    public CommonDialog setRightClickList(View.OnClickListener listener) {
        contentView.findViewById(R.id.common_dialog_right_btn).setOnClickListener(listener);
        return this;
    }
}
