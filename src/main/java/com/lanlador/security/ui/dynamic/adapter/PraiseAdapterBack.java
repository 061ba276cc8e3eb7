/*
 * Shows the users who praised a moment as a paged list of DynamicPraise. Each row shows only the
 * praiser's avatar, which is read from the database singleton by userId and loaded with rounded
 * corners. Rows count as the same praise when their bid matches. DynamicAdapterBack creates one
 * instance per bound moment and hands it to its update listener, which supplies the list.
 */
package com.lanlador.security.ui.dynamic.adapter;

import androidx.paging.PagedListAdapter;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidkit.base.BaseApplication;
import com.androidkit.utils.Logger;
import com.androidkit.utils.UiUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.security.R;

public class PraiseAdapterBack extends PagedListAdapter<DynamicPraise, PraiseAdapterBack.ViewHolder> {

    /**
     * bid decides identity, so oldItem.bid must be non-null. equals decides whether a row needs a
     * rebind.
     */
    private static final DiffUtil.ItemCallback<DynamicPraise> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicPraise>() {
        @Override
        public boolean areItemsTheSame(@NonNull DynamicPraise oldItem, @NonNull DynamicPraise newItem) {
            return oldItem.bid.equals(newItem.bid);
        }

        @Override
        public boolean areContentsTheSame(@NonNull DynamicPraise oldItem, @NonNull DynamicPraise newItem) {
            return oldItem.equals(newItem);
        }
    };

    private final BaseDatabase mDynamicDatabase;

    /**
     * Protected, so instances come from this package. The database is read once and used for every
     * bind.
     */
    protected PraiseAdapterBack() {
        super(DIFF_CALLBACK);
        mDynamicDatabase = BaseDatabase.getInstance();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dynamic_condition_forv_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null item is a paging placeholder. clear() leaves the previous avatar in place.
        final DynamicPraise item = getItem(position);
        if (item != null) {
            holder.bindTo(item);
        } else {
            holder.clear();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.dynamic_condition_other_item_iv);
        }

        public void bindTo(DynamicPraise praise) {
            if (mDynamicDatabase != null) {
                // The head picture path is fetched on every bind and logged together with the
                // target view.
                String userHead = mDynamicDatabase.userDao().getHeadPicture(praise.userId);
                Logger.d("PraiseAdapterBack","imageView ="+ imageView+" headPath="+userHead);
                // Loads with the application context and a 4dp corner radius. The same default
                // icon is used as both fallback images.
                ImageLoader.loadWithRoundCorner(
                        BaseApplication.getContext(),
                        userHead,
                        UiUtil.dp2px(4),
                        imageView,
                        R.mipmap.default_head_icon,
                        R.mipmap.default_head_icon);
            }
        }

        /**
         * Empty on purpose: a placeholder keeps whatever the holder showed last.
         */
        public void clear() {

        }

    }


}
