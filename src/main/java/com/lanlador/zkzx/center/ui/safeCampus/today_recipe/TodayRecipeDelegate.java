/*
 * Sets up the today-recipe views: a refresh layout, a title bar with back and more actions, and a
 * RecyclerView filled by FoodAdapter. The activity wires listeners in bindEvenListener and passes
 * each loaded list to setFoodAdapter, which creates the adapter once and replaces its data
 * afterwards. FoodAdapter fills one row per record with menu name, student name, update time and
 * an image.
 */
package com.lanlador.zkzx.center.ui.safeCampus.today_recipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.food.SecurityFoodBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class TodayRecipeDelegate extends StatusDelegate {
    private SmartRefreshLayout smartRefresh;
    private TitleView titleView;
    private FoodAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.today_recipe_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        smartRefresh = get(R.id.today_recipe_srl);
        // The refresh layout is given MATCH_PARENT in both directions so it takes all the space
        // its parent offers.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        smartRefresh.setLayoutParams(layoutParams);
        titleView = getTitleView();
        titleView.setTitleText(R.string.today_recipe_title);
    }

    /**
     * Exposed so the activity can stop the refresh indicator when a request succeeds or fails.
     */
    SmartRefreshLayout getSmartRefresh() {
        return smartRefresh;
    }

    void setBackClickListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setMenuClickListener(View.OnClickListener listener) {
        titleView.addRightText("更多", listener);
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        smartRefresh.setOnRefreshListener(listener);
    }

    /**
     * The first call creates the adapter around the given list and attaches a layout manager.
     * Later calls hand the new list to the adapter, which then refreshes its items.
     */
    void setFoodAdapter(List<SecurityFoodBean.DataDao.RecordsDao> recordsDaos) {
        RecyclerView recyclerView = get(R.id.today_recipe_rv);
        if (adapter == null) {
            adapter = new FoodAdapter(R.layout.today_recipe_item, recordsDaos);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(recordsDaos);
        }
    }

    public static class FoodAdapter extends BaseQuickAdapter<SecurityFoodBean.DataDao.RecordsDao, BaseViewHolder> {
        public FoodAdapter(int layoutResId, @Nullable List<SecurityFoodBean.DataDao.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SecurityFoodBean.DataDao.RecordsDao item) {
            helper.setText(R.id.today_recipe_item_title, item.menuName);
            helper.setText(R.id.today_recipe_item_name, item.studentName);
            helper.setText(R.id.today_recipe_item_time, item.updatedDt);
            ImageView imageView = helper.getView(R.id.today_recipe_item_iv);
            ImageLoader.load(helper.itemView.getContext(), item.imagePath, imageView,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        }
    }

    /**
     * Needs the adapter that the first setFoodAdapter call creates, so it can only be used after a
     * non-empty list has been shown.
     */
    void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
