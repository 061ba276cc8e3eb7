/*
 * Renders the allergy list for ChildrenEditAllergyActivity as one row per name with a delete icon.
 * Delete taps go back through IDeleteDataListener, so the activity can change its list and then
 * call notifyItemRemoved.
 */
package com.lanlador.security.activity.children.edit;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.androidkit.view.recyclerview.SimpleAdapter;
import com.lanlador.security.R;

import java.util.List;
import java.util.Objects;

/**
 * @Describe:孩子个人信息 过敏原
 */
public class ChildrenEditAllergyDelegate extends AppDelegate {
    private RecyclerView mRv;
    private SimpleAdapter<String> adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_allergy_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.children_edit_allergy_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.ic_add_top_right);
        mRv = get(R.id.children_edit_allergy_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    /**
     * Creates a new adapter on each call, replacing any earlier one on the RecyclerView. Null
     * arguments are rejected with a NullPointerException before anything is bound.
     */
    public void initRvData(List<String> data, IDeleteDataListener listener) {
        if (data == null || listener == null) {
            throw new NullPointerException("data or listener is null!");
        }
        adapter = new SimpleAdapter<>(data, R.layout.children_edit_blood_item, (viewHolder, strings, position) -> {
            String item = strings.get(position);
            viewHolder.setText(R.id.children_edit_item_name_tv, item);
            ImageView ivSelect = viewHolder.getView(R.id.children_edit_item_name_iv);
            ivSelect.setImageResource(R.mipmap.ic_clean_text);
            // Passes the item's current position in the list at the time of the click.
            ivSelect.setOnClickListener(view -> {
                // Because the item is looked up by value, equal names report the first match. A
                // result of -1 means the item is no longer in the list, and the tap is ignored.
                int current = strings.indexOf(item);
                if (current >= 0) {
                    listener.setDeleteData(current);
                }
            });
        });


        mRv.setAdapter(adapter);
    }

    void notifyItemRemoved(int position) {
        // Throws if initRvData has not yet built the adapter.
        Objects.requireNonNull(adapter).notifyItemRemoved(position);
    }

    public interface IDeleteDataListener {
        void setDeleteData(int position);
    }

}
