/*
 * Renders a single-choice list of fixed options, marks the one equal to selectContent and reports
 * taps through ISelectDataListener.
 */
package com.lanlador.security.activity.children.edit;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.androidkit.view.recyclerview.SimpleAdapter;
import com.lanlador.security.R;

import java.util.List;

/**
 * @Describe: 孩子信息编辑 血型或健康状况界面
 */
public class ChildrenEditBloodOrHealthyDelegate extends AppDelegate {

    private RecyclerView mRv;
    private SimpleAdapter<String> adapter;
    /**
     * Raw option text of the current choice. It is read each time a row is bound, so
     * notifyDataSetChanged redraws the marks.
     */
    private String selectContent;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_edit_blood_type_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        mRv = get(R.id.children_edit_blood_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    public void setTitle(int titleId) {
        ((TextView) get(R.id.tvTitle)).setText(titleId);
    }

    public void initRvData(List<String> data, String selectConten, int type, ISelectDataListener listener) {
        selectContent = selectConten;
        // Only the first call builds the adapter. Later calls just update selectContent and
        // refresh, so the data, type and listener from the first call stay in use.
        if (adapter == null) {
            adapter = new SimpleAdapter<>(data, R.layout.children_edit_blood_item, (viewHolder, strings, position) -> {
                String item = strings.get(position);
                // 11 is the blood-type code. The " 型" suffix is for display only, so selectContent
                // "AB" still matches item "AB" shown as "AB 型".
                if (type == 11) {
                    viewHolder.setText(R.id.children_edit_item_name_tv, item + " 型");
                } else {
                    viewHolder.setText(R.id.children_edit_item_name_tv, item);
                }
                ImageView ivSelect = viewHolder.getView(R.id.children_edit_item_name_iv);

                if (!TextUtils.isEmpty(selectContent) && selectContent.equals(item)) {
                    ivSelect.setImageResource(R.mipmap.choice_circular_selection_ic);
                } else {
                    ivSelect.setImageResource(R.mipmap.choice_circular_normal_ic);
                }
                // The new choice is stored before the refresh, so the tapped row gets the selected
                // icon and every other row the normal one.
                ivSelect.setOnClickListener(view -> {
                    selectContent = item;
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.setSelectData(item);
                    }
                });

            });
            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public interface ISelectDataListener {
        void setSelectData(String data);
    }
}
