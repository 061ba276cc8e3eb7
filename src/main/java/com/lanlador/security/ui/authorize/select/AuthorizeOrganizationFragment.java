/*
 * Shows a four-column grid of organization icons in which one cell is highlighted as selected.
 * onCreateView refills the backing list and calls initView, which attaches a GridLayoutManager and
 * the adapter built by onInstanceAdapter. Each bound cell loads its drawable and gets a gray
 * rounded background when its position equals selectPosition. Tapping a cell stores its position
 * and rebinds the whole grid, so the highlight moves to the tapped cell.
 */
package com.lanlador.security.ui.authorize.select;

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
import com.lanlador.security.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeOrganizationFragment extends Fragment {
    private RecyclerView mRv;
    private SimpleAdapter adapter;
    private List<Integer> list = new ArrayList<>();
    /**
     * Starts at 0, so the first cell is highlighted before any tap; the value lives in the
     * fragment instance and is kept when only the view is recreated.
     */
    private int selectPosition = 0;
    public static Fragment startAction() {
        Fragment fragment = new AuthorizeOrganizationFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorize_organization_fragment, container, false);
        // The list is a field, and onCreateView runs again whenever the view is recreated; without
        // clearing, a second pass would grow it from six entries to twelve.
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
        // With four columns, the six entries fill one full row and a second row holding two cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRv.setLayoutManager(gridLayoutManager);
        onInstanceAdapter();
        mRv.setAdapter(adapter);
    }
    public void onInstanceAdapter() {
        adapter = new SimpleAdapter<Integer>(list, R.layout.authorize_way_select_organization_item,
                (helper, list, position) -> {
                    int item = list.get(position);
                    ImageView headIv = helper.getView(R.id.authorize_way_select_item_iv);
                    ImageLoader.load(getActivity(), item, headIv, R.mipmap.default_head_icon,
                            R.mipmap.default_head_icon);
                    // Both branches are needed because item views are recycled, so a reused view
                    // could otherwise keep a stale gray background.
                    if (position == selectPosition) {
                        headIv.setBackgroundResource(R.drawable.common_rounded_background_gray_shape);
                    } else {
                        headIv.setBackground(null);
                    }
                    headIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPosition = position;
                            // A full rebind is what clears the highlight on the previously
                            // selected cell, not only the newly tapped one.
                            adapter.notifyDataSetChanged();
                        }
                    });
                });
    }
}
