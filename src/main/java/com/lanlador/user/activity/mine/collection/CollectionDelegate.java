/*
 * Sets up the collection screen's view: the shared list layout, its title, a vertical list, and
 * the empty state shown right away. The back icon is added separately by setBackListener. That
 * method needs initWidget to have run first, because it uses the title view saved there.
 */
package com.lanlador.user.activity.mine.collection;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

public class CollectionDelegate extends StatusDelegate {
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_mine_list_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_mine_collection_title);
        RecyclerView recyclerView = get(R.id.user_mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty state is shown as soon as the view is built, with the collection message from
        // resources and null as the second argument.
        showEmptyView(getActivity().getString(R.string.user_mine_collection_empty), null);
    }

    /**
     * Package-private for the activity. titleView is null until initWidget has run, so this must
     * be called after it.
     */
    void setBackListener(View.OnClickListener l) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, l);
    }
}
