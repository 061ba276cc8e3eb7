/*
 * Shows the empty-state screen through SecurityEmptyDelegate and feeds it the string held by
 * SecurityEmptyViewModel. Once the view exists, the fragment observes the ViewModel's user-sex
 * LiveData and forwards each value to the delegate's head setter. Tapping the add-children text
 * shows a toast.
 */
package com.lanlador.security.ui.main.empty;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseFragment;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;

public class SecurityEmptyFragment extends BaseFragment<SecurityEmptyDelegate> {
    /**
     * Creates a fresh instance with no arguments.
     */
    public static Fragment startAction() {
        SecurityEmptyFragment fragment = new SecurityEmptyFragment();
        return fragment;
    }

    @Override
    protected Class<SecurityEmptyDelegate> getDelegateClass() {
        return SecurityEmptyDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the instance and
        // its cached LiveData survive configuration changes.
        SecurityEmptyViewModel viewModel = ViewModelProviders.of(this).get(SecurityEmptyViewModel.class);
        // Observing with the fragment as lifecycle owner delivers the current value as soon as the
        // fragment is started, and stops when it is destroyed.
        viewModel.getUserSex().observe(this, sex -> this.viewDelegate.serUserHead(sex));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Looks up the view through the delegate, so the delegate's layout must already be
        // inflated when the base class calls this.
        this.viewDelegate.get(R.id.security_add_children_tv)
                .setOnClickListener(v -> {
                    ToastUtils.show("add user children");
                });
    }
}
