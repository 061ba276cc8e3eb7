/*
 * Hosts the picture preview. startAction packs the image URL list and the selected index into the
 * fragment's arguments. onViewCreated reads them back and hands them to PreviewPictureDelegate.
 * The back icon pops the fragment manager's back stack.
 */
package com.lanlador.security.ui.preview;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.androidkit.base.BaseFragment;

import java.util.ArrayList;

public class PreviewPictureFragment extends BaseFragment<PreviewPictureDelegate> {

    private static final String IMAGE_LIST = "image_list";
    private static final String SELECT_POSITION = "select_position";

    public static Fragment startAction(ArrayList<String> list, int selectPosition) {
        PreviewPictureFragment fragment = new PreviewPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(IMAGE_LIST, list);
        bundle.putInt(SELECT_POSITION, selectPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<PreviewPictureDelegate> getDelegateClass() {
        return PreviewPictureDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be built through startAction, which is the only code here that sets
        // these arguments.
        Bundle bundle = getArguments();
        ArrayList<String> stringArrayList = bundle.getStringArrayList(IMAGE_LIST);
        // getInt returns 0 when the key is absent, so a missing index starts the label at "1/n".
        int selectPosition = bundle.getInt(SELECT_POSITION);
        viewDelegate.setPagerAdapter(stringArrayList, selectPosition);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> {
            getFragmentManager().popBackStack();
        });
    }
}
