/*
 * Draws a list of options, each with a radio-style icon. selectContent holds the chosen option. A
 * tap stores the tapped value and redraws every row, so that only the matching row shows the
 * selected icon, then reports the value through ISelectDataListener. setTitle must be called after
 * initWidget, because titleView is assigned there.
 */
package com.lanlador.security.ui.children.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.androidkit.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;

import java.util.List;

public class ChildrenEditBloodOrHealthyDelegate extends StatusDelegate {
    private TitleView titleView;
    private RecyclerView mRv;
    private String selectContent;
    private SimpleAdapter<String> adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_blood_type_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        mRv = get(R.id.children_edit_blood_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    public void setTitle(int titleId) {
        titleView.setTitleText(titleId);
    }


    public void initRvData(List<String> data, String content, int type, ISelectDataListener listener) {
        // The selection is updated before the adapter check. A repeat call therefore only moves
        // the mark; its data, type and listener are ignored, and the adapter keeps the ones
        // captured on the first call.
        this.selectContent = content;
        if (adapter == null) {

            adapter = new SimpleAdapter<>(data, R.layout.children_edit_blood_item, (holder, items, position) -> {
                String item_content = items.get(position);

                if (type == ChildrenEditBloodOrHealthyActivity.BLOOD_TYPE_CODE) {
                    // The " 型" suffix is for display only. Matching and the callback use the raw
                    // value, e.g. "AB".
                    holder.setText(R.id.children_edit_item_name_tv, item_content + " 型");
                } else {
                    holder.setText(R.id.children_edit_item_name_tv, item_content);
                }

                ImageView ivSelect = holder.getView(R.id.children_edit_item_name_iv);

                // For example, with selectContent "O", only the row whose item is "O" gets the
                // selected icon; an empty selection marks no row.
                if (!TextUtils.isEmpty(selectContent) && selectContent.equals(item_content)) {
                    ivSelect.setImageResource(R.mipmap.choice_circular_selection_ic);
                } else {
                    ivSelect.setImageResource(R.mipmap.choice_circular_normal_ic);
                }
                ivSelect.setOnClickListener(view -> {
                    selectContent = item_content;
                    // The whole list is redrawn because the previously selected row's position is
                    // not kept.
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.setSelectData(item_content);
                    }
                });
            });

            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the raw option string each time a row's icon is tapped.
     */
    public interface ISelectDataListener {
        void setSelectData(String content);
    }


}
