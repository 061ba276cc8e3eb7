/*
 * Inflates a static layout for the personal authorization option and adds no behaviour of its own.
 */
package com.lanlador.security.activity.authorize.select;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlador.security.R;

public class AuthorizePersonageFragment extends Fragment {

    public static Fragment startAction() {
        return new AuthorizePersonageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's root element are not applied
        // when inflating.
        View view = inflater.inflate(R.layout.authorize_personage_fragment, null, false);
      return view;
    }


}
