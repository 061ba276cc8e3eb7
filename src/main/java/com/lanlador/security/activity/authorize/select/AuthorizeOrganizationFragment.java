/*
 * Shows a four-column grid of selectable icons and highlights one of them. onCreateView fills the
 * list with six drawable resource ids, then builds the grid and adapter. selectPosition starts at
 * 0, so the first tile is highlighted until the user taps another. A tap stores the tapped
 * position and rebinds every item, which moves the highlight.
 */
package com.lanlador.security.activity.authorize.select;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidkit.view.recyclerview.SimpleAdapter;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定机构
 */

public class AuthorizeOrganizationFragment extends Fragment {
    private RecyclerView mRv;
    private List<Integer> list = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * Index of the highlighted tile, read during binding and written by the click listener.
     */
    private int selectPosition = 0;

    public static Fragment startAction() {
        return new AuthorizeOrganizationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorize_organization_fragment, container, false);
        // Clearing first means that if onCreateView runs again on the same fragment instance, such
        // as after returning from the back stack, the list still holds six entries instead of
        // twelve.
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
        // Span count 4, so the six items lay out as a row of four followed by a row of two.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);

        mRv.setLayoutManager(linearLayoutManager);
        onInstanceAdapter();
        mRv.setAdapter(adapter);
    }

    public void onInstanceAdapter() {
        adapter = new SimpleAdapter<Integer>(list, R.layout.authorize_way_select_organization_item, (holder, list1, position) -> {
            int drawablePath = list1.get(position);
            ImageView imageView = holder.getView(R.id.authorize_way_select_item_iv);
            ImageLoader.load(getActivity(), drawablePath, imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            // The else branch matters because recycled item views keep their old background, so a
            // stale highlight would stay without it.
            if (position == selectPosition) {
                imageView.setBackgroundResource(R.drawable.common_rounded_background_gray_shape);
            } else {
                imageView.setBackground(null);
            }
            // The listener captures this item's position. notifyDataSetChanged rebinds all items,
            // which clears the old highlight and draws the new one.
            imageView.setOnClickListener(v->{
                selectPosition = position;
                adapter.notifyDataSetChanged();
            });
        });
    }
}
