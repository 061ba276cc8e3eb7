/*
 * Shows a four-column grid of images where one cell can be selected. Each time the view is
 * created, the list is refilled with six copies of one launcher icon and bound through a
 * SimpleAdapter. Each bound cell loads its image with the default head icon as fallback and gets a
 * gray rounded background only when its position equals selectPosition. Tapping a cell stores its
 * position and redraws the whole grid, so the old highlight clears and the new one appears.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.recyclerview.SimpleAdapter;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeOrganizationFragment extends Fragment {
    private RecyclerView mRv;
    private SimpleAdapter adapter;
    /**
     * Drawable resource ids shown in the grid, one cell per entry.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Index of the highlighted cell; its starting value 0 highlights the first cell before any
     * tap.
     */
    private int selectPosition = 0;

    public static Fragment startAction() {
        return new AuthorizeOrganizationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorize_organization_fragment,container,false);
        // Clearing first keeps the count at six when onCreateView runs again for the same fragment
        // instance.
        list.clear();
        list.add(R.mipmap.ic_launcher);
        list.add(R.mipmap.ic_launcher);
        list.add(R.mipmap.ic_launcher);
        list.add(R.mipmap.ic_launcher);
        list.add(R.mipmap.ic_launcher);
        list.add(R.mipmap.ic_launcher);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRv = view.findViewById(R.id.authorize_way_select_rv);
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter is built only after the list has been filled, because it is created from
        // that list.
        onInstanceAdapter();
        mRv.setAdapter(adapter);
    }

    /**
     * The bind lambda reads selectPosition each time a cell is bound, so changing the field and
     * notifying the adapter is enough to move the highlight.
     */
    public void onInstanceAdapter() {
        adapter = new SimpleAdapter<Integer>(list,R.layout.authorize_way_select_organization_item,
                                             (holder,items,position)->{
                                                 int head = items.get(position);
                                                 ImageView ivHead = holder.getView
                                                         (R.id.authorize_way_select_item_iv);
                                                 ImageLoader.load(getActivity(),head,
                                                                  ivHead,R.mipmap.default_head_icon,
                                                                  R.mipmap.default_head_icon);
                                                 // Example: after a tap on the third cell,
                                                 // selectPosition is 2, so only position 2 gets the
                                                 // gray background. Every other cell has its
                                                 // background cleared, so a reused view does not keep
                                                 // an old highlight.
                                                 if (position == selectPosition) {
                                                     ivHead.setBackgroundResource(R.drawable
                                                                                          .common_rounded_background_gray_shape);
                                                 } else{
                                                     ivHead.setBackground(null);
                                                 }
                                                 // The listener captures the bound position.
                                                 // notifyDataSetChanged rebinds every cell, not just
                                                 // the old and new selection.
                                                 ivHead.setOnClickListener(v -> {
                                                     selectPosition = position;
                                                     adapter.notifyDataSetChanged();
                                                 });
                                             });
    }
}
