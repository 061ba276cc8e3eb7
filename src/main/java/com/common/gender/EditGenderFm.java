/*
 * startAction stores the current gender in the arguments and the listener in a field. onCreateView
 * reads the gender back, and bindOption wires each option view. The label text of each option is
 * both what gets compared and what gets passed on, so the layout's labels decide what the listener
 * receives. close pops the parent manager's back stack, so it removes this fragment only when the
 * caller added it with addToBackStack.
 */
package com.common.gender;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.exam.shuo.commonlib.R;

/**
 * Gender picker shown over the screen content: the current gender is checked, a tap on "男" or
 * "女" hands it to the listener and closes the picker (back stack pop).
 */
public class EditGenderFm extends Fragment {
    private static final String GENDER = "GENDER";

    public interface OnEditGenderListener {
        void onEditGender(String gender);
    }

    /**
     * Not kept in the arguments. A fragment the system recreates has this field null, and the
     * click then only closes the picker.
     */
    private OnEditGenderListener listener;

    public static Fragment startAction(String gender, OnEditGenderListener listener) {
        EditGenderFm fragment = new EditGenderFm();
        Bundle args = new Bundle();
        args.putString(GENDER, gender);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_edit_gender_fragment, container, false);
        // With no arguments, current is null and no option is checked.
        String current = getArguments() != null ? getArguments().getString(GENDER) : null;
        view.findViewById(R.id.edit_gender_back_iv).setOnClickListener(v -> close());
        bindOption(view.findViewById(R.id.edit_gender_male_tv), current);
        bindOption(view.findViewById(R.id.edit_gender_female_tv), current);
        return view;
    }

    private void bindOption(TextView option, String current) {
        String gender = option.getText().toString();
        // Only the option whose label equals current gets the check icon on its right; 0 leaves
        // that side empty. With current "女", only the female option is checked.
        option.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                gender.equals(current) ? R.drawable.icon_zhengque_sel : 0, 0);
        option.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditGender(gender);
            }
            close();
        });
    }

    private void close() {
        // popBackStack is asynchronous; the fragment is removed when the manager next runs its
        // pending operations.
        getParentFragmentManager().popBackStack();
    }
}
