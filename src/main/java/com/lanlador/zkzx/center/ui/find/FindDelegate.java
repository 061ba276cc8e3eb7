/*
 * The view layer of the Discover screen. It inflates the shared find layout, sets the title and a
 * search icon, and shows FindItemBean entries in a vertical RecyclerView through FindAdapter.
 * Calls must come in order. initWidget finds the RecyclerView. setFindAdapter then builds the
 * adapter. setFindItemClickListener only works once the adapter exists.
 */
package com.lanlador.zkzx.center.ui.find;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.bean.find.FindItemBean;

import java.util.List;

public class FindDelegate extends StatusDelegate {

    private TitleView mTitleView;
    private RecyclerView mRecyclerView;
    private FindAdapter mAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.find_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleView = getTitleView();
        mTitleView.setTitleText("发现");
        // The search icon is added with a null listener, so tapping it does nothing here.
        mTitleView.addRightIcon(R.mipmap.search_wihte_ic, null);
        mRecyclerView = get(R.id.find_rv);
    }

    /**
     * Builds a new adapter on every call. It needs initWidget to have run first, or mRecyclerView
     * is still null.
     */
    public void setFindAdapter(List<FindItemBean> list) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FindAdapter(R.layout.find_item, list);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setFindItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        // A listener set before setFindAdapter is dropped silently rather than kept for later.
        if(mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * Binds one FindItemBean to one row of find_item: an image, a name and a content line.
     */
    public static class FindAdapter extends BaseQuickAdapter<FindItemBean, BaseViewHolder> {

        public FindAdapter(int layoutResId, @Nullable List<FindItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FindItemBean item) {
            ImageView icon = helper.getView(R.id.find_image);
            TextView content = helper.getView(R.id.find_content_tv);
            TextView name = helper.getView(R.id.find_name_tv);

            // The item's drawable resource is loaded into the icon, and default_head_icon is
            // passed for both fallback image arguments.
            ImageLoader.load(helper.itemView.getContext(), item.drawable, icon, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            name.setText(item.name);
            content.setText(item.content);
        }
    }
}
