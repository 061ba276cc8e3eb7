/*
 * Shows the comments under one post as a paged list, with one DynamicComment per row. Each bind
 * looks up the commenter's name and head picture in the local database by userId on the calling
 * thread. When toUserId is set, the text starts with a colored @name. Tapping a comment asks
 * OnItemClickListener to delete it if the current user wrote it, and to reply to it otherwise.
 * DynamicAdapter creates one of these for each post row and connects the listener before handing
 * it out.
 */
package com.lanlador.security.ui.dynamic.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.utils.TimeUtil;
import com.androidkit.utils.UiUtil;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.security.R;

public class DynamicCommentAdapter extends PagedListAdapter<DynamicComment, DynamicCommentAdapter.ViewHolder> {
    private final BaseDatabase mDynamicDatabase;
    private OnItemClickListener listener;

    /**
     * Protected, so only this package or subclasses can create it; DynamicAdapter does so on each
     * post bind.
     */
    protected DynamicCommentAdapter() {
        super(DIFF_CALLBACK);
        mDynamicDatabase = BaseDatabase.getInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_condition_comment_itme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DynamicComment item = getItem(position);
        if (item != null) {
            holder.bindTo(item);
        } else {
            holder.clear();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        ImageView ivHead;
        View itemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = itemView.findViewById(R.id.dynamic_comment_name);
            tvContent = itemView.findViewById(R.id.dynamic_comment_content);
            tvTime = itemView.findViewById(R.id.dynamic_comment_time);
            ivHead = itemView.findViewById(R.id.dynamic_comment_head);
        }

        public void bindTo(DynamicComment item) {
            tvTime.setText(TimeUtil.formatTimestamp(item.createTime, "yyyy/MM/dd HH:mm"));
            if (mDynamicDatabase != null) {
                // Name and head picture come from two separate lookups by userId, both made while
                // binding.
                tvName.setText(mDynamicDatabase.userDao().getUserName(item.userId));
                // default_head_icon is the placeholder while loading and head_default_ic is shown
                // on error.
                ImageLoader.loadWithRoundCorner(ivHead.getContext(), mDynamicDatabase.userDao().getHeadPicture(item.userId), UiUtil.dp2px(4), ivHead, R.mipmap.default_head_icon, R.mipmap.head_default_ic);
            }
            // A null or empty toUserId means the comment is a plain comment, not a reply.
            if (TextUtils.isEmpty(item.toUserId)) {
                tvContent.setText(item.content);
            } else {
                if (mDynamicDatabase != null) {
                    // Example: replying to a user named Ann with content "ok" shows "@Ann" in
                    // #428675 followed by " ok" in #999999.
                    Spanned build = Html.fromHtml("<font color=#428675>@" + mDynamicDatabase.userDao().getUserName(item.toUserId) +
                            "</font><font color = #999999> " + item.content + "</font>");
                    tvContent.setText(build);
                }
            }

            // listener is called without a null check, so setItemClickListener must be called
            // before any row can be tapped.
            itemView.setOnClickListener(v -> {
                String userId = UserHelper.getInstance().getUserId();
                // Own comments trigger delete with the comment's bid; others trigger reply with
                // the post's momentId, the commenter's userId and a "回复:@name" prompt built from
                // the commenter's name.
                if (userId.equals(item.userId)) {
                    //删除自己的评论
                    listener.onDeleteComment(item.bid);
                } else {
                    //回复别人的评论
                    listener.onCommentReplyClick(item.momentId, item.userId,
                            "回复:@" + mDynamicDatabase.userDao().getUserName(item.userId));
                }
            });
        }

        public void clear() {

        }

    }


    /**
     * Comments match by bid and are rebound when DynamicComment.equals reports a change.
     */
    private static final DiffUtil.ItemCallback<DynamicComment> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DynamicComment>() {
                @Override
                public boolean areItemsTheSame(@NonNull DynamicComment oldItem, @NonNull DynamicComment newItem) {
                    return oldItem.bid.equals(newItem.bid);
                }

                @SuppressLint("DiffUtilEquals")
                @Override
                public boolean areContentsTheSame(@NonNull DynamicComment oldItem, @NonNull DynamicComment newItem) {
                    return oldItem.equals(newItem);
                }
            };

    public interface OnItemClickListener {

        void onDeleteComment(String bid);

        void onCommentReplyClick(String bid, String userId, String content);

    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }

}
