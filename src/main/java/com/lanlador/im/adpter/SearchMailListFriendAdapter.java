/*
 * BaseQuickAdapter that shows each search hit's name together with a label for its type.
 */
package com.lanlador.im.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shuoim.R;
import com.lanlador.im.module.response.SearchData;

import java.util.List;

/**
 * Search hits: a name and whether it is a person or a group.
 */
public class SearchMailListFriendAdapter extends BaseQuickAdapter<SearchData, BaseViewHolder> {

    public SearchMailListFriendAdapter(int layoutResId, @Nullable List<SearchData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchData item) {
        helper.setText(R.id.search_item_name_tv, item.getName());
        // Only type 1 gets the group label; every other value, 0 included, gets the person label.
        // The label text comes from the item view's context.
        helper.setText(R.id.search_item_type_tv, helper.itemView.getContext().getString(
                item.getType() == 1 ? R.string.im_search_type_group : R.string.im_search_type_person));
    }
}
