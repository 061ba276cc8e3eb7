/*
 * Renders the allergen list screen: a title with a back icon and an add icon, and a vertical
 * RecyclerView. Each row shows one string and a delete icon that reports the row's position
 * through IDeleteDataListener. The activity removes that item and then calls notifyItemRemoved,
 * which animates the removal and rebinds the rows that follow.
 */
package com.lanlador.security.ui.children.edit;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.androidkit.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

import java.util.List;
import java.util.Objects;

public class ChildrenEditAllergyDelegate extends StatusDelegate {

    private TitleView titleView;
    private RecyclerView mRv;
    private SimpleAdapter<String> adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_allergy_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.children_edit_allergy_title);
        mRv = get(R.id.children_edit_allergy_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    void setBackLeftListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setRightMenu(View.OnClickListener listener) {
        titleView.addRightIcon(R.mipmap.common_add_icon, listener);
    }


    /**
     * Throws NullPointerException if either argument is null. Every call creates a new adapter and
     * replaces the one already set on the RecyclerView.
     */
    public void initRvData(List<String> data, IDeleteDataListener listener) {
        if (data == null || listener == null) {
            throw new NullPointerException("data or listener is null!");
        }

        // Reuses the blood-type row layout; the row's image view becomes a delete icon here.
        adapter = new SimpleAdapter<>(data, R.layout.children_edit_blood_item, (holder, items, position) -> {
            String item_content = items.get(position);
            holder.setText(R.id.children_edit_item_name_tv, item_content);
            ImageView ivDelete = holder.getView(R.id.children_edit_item_name_iv);
            ivDelete.setImageResource(R.mipmap.ic_clean_text);
            ivDelete.setOnClickListener(view -> {
                // Reports the position captured when this row was last bound; the range refresh
                // after a removal keeps that value current.
                listener.setDeleteData(position);
            });
        });

        mRv.setAdapter(adapter);
    }

    void notifyItemRemoved(int position) {
        // requireNonNull throws if initRvData has never run. For example, removing position 1 from
        // 4 rows leaves 3 rows, and the range update then rebinds the 2 rows starting at position
        // 1.
        Objects.requireNonNull(adapter).notifyItemRemoved(position);
        // Rebind the following rows so their delete listeners get the shifted positions
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
    }

    /**
     * Callback for a row's delete icon; it receives the adapter position of the tapped row.
     */
    public interface IDeleteDataListener {
        void setDeleteData(int position);
    }
}
