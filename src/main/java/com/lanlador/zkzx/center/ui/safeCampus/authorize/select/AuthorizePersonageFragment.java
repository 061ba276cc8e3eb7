/*
 * Supplies a fragment that only inflates a fixed layout and has no logic of its own; startAction
 * is a plain factory returning a new instance.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlador.zkzx.center.R;

public class AuthorizePersonageFragment extends Fragment {
    public static Fragment startAction() {
        return new AuthorizePersonageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.authorize_personage_fragment, null, false);
        return view;
    }
}
