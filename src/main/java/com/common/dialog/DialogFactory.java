package com.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.exam.shuo.commonlib.R;

import java.util.List;

/**
 * Ready-made dialogs as DialogFragments; the caller shows them with show(FragmentManager, tag).
 */
public class DialogFactory {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private DialogFactory() {
    }

    /**
     * A spinner with "loading"; not cancelable, so the caller dismisses it.
     */
    public static DialogFragment createLoadingDialog() {
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A list of {@code items}; picking one closes the dialog and passes its index.
     */
    public static DialogFragment createSelectTimeDialog(List<String> items, OnSelectListener listener) {
        SelectDialog dialog = new SelectDialog();
        dialog.items = items.toArray(new String[0]);
        dialog.listener = listener;
        return dialog;
    }

    /**
     * {@code message} with cancel and confirm buttons; confirm calls {@code confirm} and both close
     * the dialog.
     */
    public static DialogFragment createOperationDialog(String message, View.OnClickListener confirm) {
        OperationDialog dialog = new OperationDialog();
        dialog.message = message;
        dialog.confirm = confirm;
        return dialog;
    }

    public static class LoadingDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setView(R.layout.common_loading_dialog)
                    .create();
        }
    }

    public static class SelectDialog extends DialogFragment {
        String[] items = new String[0];
        OnSelectListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setItems(items, (d, which) -> {
                        if (listener != null) {
                            listener.onSelect(which);
                        }
                    })
                    .create();
        }
    }

    public static class OperationDialog extends DialogFragment {
        String message;
        View.OnClickListener confirm;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_confirm, null)
                    .create();
            // The confirm listener gets the button view, as a View.OnClickListener expects.
            dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (confirm != null) {
                    confirm.onClick(v);
                }
                dialog.dismiss();
            }));
            return dialog;
        }
    }
}
