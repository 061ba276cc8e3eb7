/*
 * Supplies a fragment that only inflates the personage authorization layout, with no data or
 * listeners of its own.
 */
package com.lanlador.security.ui.authorize.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlador.security.R;

public class AuthorizePersonageFragment extends Fragment {
    public static Fragment startAction() {
        Fragment fragment = new AuthorizePersonageFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.authorize_personage_fragment, null, false);
        return view;
    }
}
