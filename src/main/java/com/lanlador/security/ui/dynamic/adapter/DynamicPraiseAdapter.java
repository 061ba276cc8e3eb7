/*
 * Shows the head pictures of users who praised a post, one DynamicPraise per cell. Each bind reads
 * the head path from the local database by the praise's userId on the calling thread and loads it
 * with rounded corners. DynamicAdapter creates one of these for each post row and passes it to its
 * update listener to be filled. A null item, a placeholder while paging, goes to clear(), which
 * has an empty body, so the cell keeps its previous image.
 */
package com.lanlador.security.ui.dynamic.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseApplication;
import com.androidkit.utils.Logger;
import com.androidkit.utils.UiUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.security.R;

public class DynamicPraiseAdapter extends PagedListAdapter<DynamicPraise, DynamicPraiseAdapter.ViewHolder> {
    private final BaseDatabase mDynamicDatabase;

    /**
     * Protected, so only this package or subclasses can create it; DynamicAdapter does so on each
     * post bind.
     */
    protected DynamicPraiseAdapter() {
        super(DIFF_CALLBACK);
        mDynamicDatabase = BaseDatabase.getInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_condition_forv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DynamicPraise item = getItem(position);
        // Logs the userId, or null for a placeholder, before binding.
        Logger.d("DynamicPraiseAdapter", "item userId:" + (item != null ? item.userId : null));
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
                // An unknown userId yields whatever getHeadPicture returns, and the load then
                // falls back to the default head icon as its error image.
                String headPath = mDynamicDatabase.userDao().getHeadPicture(praise.userId);
                Logger.d("DynamicPraiseAdapter", "imageView =" + imageView + " headPath=" + headPath);
                // Loads with the application context rather than the cell's context;
                // default_head_icon is both the placeholder and the error image.
                ImageLoader.loadWithRoundCorner(BaseApplication.getContext(), headPath, UiUtil.dp2px(4), imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            }
        }


        public void clear() {

        }
    }

    /**
     * Praises match by bid and are rebound when DynamicPraise.equals reports a change.
     */
    private static final DiffUtil.ItemCallback<DynamicPraise> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DynamicPraise>() {
                @Override
                public boolean areItemsTheSame(@NonNull DynamicPraise oldItem, @NonNull DynamicPraise newItem) {
                    return oldItem.bid.equals(newItem.bid);
                }

                @SuppressLint("DiffUtilEquals")
                @Override
                public boolean areContentsTheSame(@NonNull DynamicPraise oldItem, @NonNull DynamicPraise newItem) {
                    return oldItem.equals(newItem);
                }
            };

}
