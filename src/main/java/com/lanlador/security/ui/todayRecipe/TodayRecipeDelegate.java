/*
 * View side of the recipe screen. initWidget finds the refresh layout and the title bar, and the
 * activity attaches back, menu and refresh listeners through small setters. setFoodAdapter shows
 * records through FoodAdapter, a BaseQuickAdapter that binds one record per row. The title-bar
 * setters and setOnRefreshListener depend on initWidget having run, and setOnItemClickListener
 * depends on setFoodAdapter having created the adapter.
 */
package com.lanlador.security.ui.todayRecipe;

import android.view.View;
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
import com.lanlador.security.R;
import com.lanlador.security.dao.recommend.SecurityFoodBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class TodayRecipeDelegate extends StatusDelegate {

    private TitleView titleView;
    private FoodAdapter adapter;
    private SmartRefreshLayout smartRefresh;

    @Override
    public int getRootLayoutId() {
        return R.layout.today_recipe_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        smartRefresh = get(R.id.today_recipe_srl);
        // Gives the refresh layout match-parent params in both directions so it fills its parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        smartRefresh.setLayoutParams(layoutParams);
        titleView = getTitleView();
        titleView.setTitleText(R.string.today_recipe_title);
    }

    /**
     * The activity calls finishRefresh on this from both of its observers.
     */
    SmartRefreshLayout getSmartRefresh() {
        return smartRefresh;
    }

    void setBackClickListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Adds a right-side text action whose label reads "more".
     */
    void setMenuClickListener(View.OnClickListener listener) {
        titleView.addRightText("更多", listener);
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        smartRefresh.setOnRefreshListener(listener);
    }

    /**
     * The first call wraps the given list in a new adapter. Later calls hand the new list to the
     * adapter, which then refreshes its items.
     */
    void setFoodAdapter(List<SecurityFoodBean.DataDao.RecordsDao> records) {
        RecyclerView recyclerView = get(R.id.today_recipe_rv);
        // Only this first call sets the layout manager; later calls reuse the one already
        // attached.
        if (adapter == null) {
            adapter = new FoodAdapter(R.layout.today_recipe_item, records);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            return;
        }
        adapter.setNewData(records);
    }

    /**
     * Throws NullPointerException if called before setFoodAdapter, since adapter is null until
     * then.
     */
    void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Static nested class, so it holds no reference to the delegate and takes its Context from
     * each row's itemView.
     */
    public static class FoodAdapter extends BaseQuickAdapter<SecurityFoodBean.DataDao.RecordsDao, BaseViewHolder> {

        public FoodAdapter(int layoutResId, @Nullable List<SecurityFoodBean.DataDao.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SecurityFoodBean.DataDao.RecordsDao item) {
            // BaseQuickAdapter calls convert for each bound row; fields are shown as given, with
            // updatedDt used directly as the time text.
            helper.setText(R.id.today_recipe_item_title, item.menuName);
            helper.setText(R.id.today_recipe_item_name, item.studentName);
            helper.setText(R.id.today_recipe_item_time, item.updatedDt);
            ImageView imageView = helper.getView(R.id.today_recipe_item_iv);
            // Loads the record's image, passing the default head icon in both trailing image
            // slots.
            ImageLoader.load(helper.itemView.getContext(), item.imagePath, imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        }
    }
}
