/*
 * Shows one moment's comments as a paged list of DynamicComment rows. DiffUtil treats two rows as
 * the same comment when their bid matches, and rebinds them when equals says the contents changed.
 * Each bind reads the author's name and avatar from the database singleton by userId. When
 * toUserId is set, the text gets a colored "@name" prefix built with Html.fromHtml. A row click
 * goes to the registered OnItemClickListener: it asks to delete the comment when the current user
 * wrote it, and asks to reply to the author otherwise.
 */
package com.lanlador.security.ui.dynamic.adapter;

import android.annotation.SuppressLint;
import androidx.paging.PagedListAdapter;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.utils.TimeUtil;
import com.androidkit.utils.UiUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.security.R;
import com.common.helper.UserHelper;

public class CommentAdapterBack extends PagedListAdapter<DynamicComment, CommentAdapterBack.ViewHolder> {

    /**
     * Matching bid means the same comment, so a changed comment is updated in place rather than
     * removed and reinserted. areContentsTheSame then decides, through equals, whether the row is
     * rebound.
     */
    private static final DiffUtil.ItemCallback<DynamicComment> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicComment>() {

        @Override
        public boolean areItemsTheSame(@NonNull DynamicComment oldItem, @NonNull DynamicComment newItem) {
            // oldItem.bid must be non-null here, or the comparison throws.
            return oldItem.bid.equals(newItem.bid);
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull DynamicComment oldItem, @NonNull DynamicComment newItem) {
            return oldItem.equals(newItem);
        }
    };

    private final BaseDatabase mDynamicDatabase;
    private OnItemClickListener listener;

    /**
     * The constructor is protected, so instances come from this package, as in DynamicAdapterBack,
     * which builds one per bound moment. The database singleton is read once and kept for every
     * bind.
     */
    protected CommentAdapterBack() {
        super(DIFF_CALLBACK);
        mDynamicDatabase = BaseDatabase.getInstance();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout params resolve.
        final View view = inflater.inflate(R.layout.dynamic_condition_comment_itme, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem returns null for a paging placeholder. clear() does nothing, so a recycled
        // holder keeps its old content for such a slot.
        final DynamicComment item = getItem(position);
        if (item != null) {
            holder.bindTo(item);
        } else {
            holder.clear();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        View itemView;
        TextView tvContent;
        TextView tvTime;
        ImageView ivHead;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = itemView.findViewById(R.id.dynamic_comment_name);
            tvContent = itemView.findViewById(R.id.dynamic_comment_content);
            tvTime = itemView.findViewById(R.id.dynamic_comment_time);
            ivHead = itemView.findViewById(R.id.dynamic_comment_head);
        }

        public void bindTo(final DynamicComment comment) {

            // Renders createTime with the pattern year/month/day, then 24-hour hours and minutes.
            tvTime.setText(TimeUtil.formatTimestamp(comment.createTime, "yyyy/MM/dd HH:mm"));
            // With no database, the name and avatar are left unset, so a recycled row keeps the
            // previous comment's values.
            if (mDynamicDatabase != null) {
                tvName.setText(mDynamicDatabase.userDao().getUserName(comment.userId));
                ImageLoader.loadWithRoundCorner(
                        ivHead.getContext(),
                        mDynamicDatabase.userDao().getHeadPicture(comment.userId),
                        UiUtil.dp2px(4),
                        ivHead,
                        R.mipmap.default_head_icon,
                        R.mipmap.head_default_ic);
            }
            // A null or empty toUserId means a top-level comment and shows the plain content.
            if (TextUtils.isEmpty(comment.toUserId)) {
                tvContent.setText(comment.content);
            } else {
                if (mDynamicDatabase != null) {
                    // In a reply, "@" and the target user's name are colored #428675, followed by
                    // a space and the content in #999999. Both names come from the user table.
                    Spanned spanned = Html.fromHtml("<font color=#428675>@"
                            + mDynamicDatabase.userDao().getUserName(comment.toUserId)
                            + "</font>" +
                            "<font color = #999999> "
                            + comment.content + "</font>");
                    tvContent.setText(spanned);
                }

            }
            // The listener is set again on each bind so the lambda captures this row's comment,
            // not the one the holder showed before being recycled.
            itemView.setOnClickListener(view -> {

                // listener is called without a null check, so setItemClickListener has to run
                // before any row can be clicked. getUserId must also be non-null.
                if (UserHelper.getInstance().getUserId().equals(comment.userId)) {
                    listener.onDeleteComment(comment.bid);
                } else {
                    // 回复
                    listener.onCommentReplyClick(comment.momentId, comment.userId, "回复:@"
                            + mDynamicDatabase.userDao().getUserName(comment.userId));
                }

            });
        }

        /**
         * Left empty, so a placeholder bind leaves the views unchanged.
         */
        public void clear() {

        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The reply callback passes the comment author's id as toUserId and prefilled text ending in
     * "@" plus the author's name.
     */
    public interface OnItemClickListener {

        // 回复
        void onCommentReplyClick(String momentId, String toUserId, String content);

        // 删除
        void onDeleteComment(String bid);
    }
}
