/*
 * Shows one head picture per address in the list passed in, for the people who commented on a
 * post. Rows are inflated from a single-image layout. Each bind loads the address at that position
 * through ImageLoader.loadHead, with the default head icon passed for both of its drawable
 * arguments.
 */
package com.lanlador.user.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.user.R;

import java.util.List;

/**
 * The round head pictures of a post's commenters, over the caller's list of addresses.
 */
public class SquareDetailCommentHeadAdapter extends RecyclerView.Adapter<SquareDetailCommentHeadAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list, not a copy; after adding to it, the caller must notify this adapter
     * before the new heads appear.
     */
    private final List<String> data;

    public SquareDetailCommentHeadAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.user_square_detail_head_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The icon is given for both drawable arguments. The row's image is set again on every
        // bind, so a recycled row does not keep the previous head.
        ImageLoader.loadHead(context, data.get(position), holder.head, R.mipmap.user_default_head_icon, R.mipmap.user_default_head_icon);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;

        Holder(View view) {
            super(view);
            head = view.findViewById(R.id.iv_square_detail_head_item);
        }
    }
}
