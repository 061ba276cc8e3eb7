/*
 * Binds a list of square posts to RecyclerView rows, each showing date, month, title, text, a
 * picture count and the first picture. The adapter keeps its own copy of the posts: setData
 * replaces it wholesale and redraws every row, and onBindViewHolder reads from that copy by
 * position. A tap on a row hands the bound post and the row's current adapter position to the
 * listener given at construction.
 */
package com.lanlador.user.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.user.R;
import com.lanlador.user.dao.SquareResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The square's posts: date, title, text, the first picture and the picture count. A tap on a post
 * goes to the listener.
 */
public class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.Holder> {
    private final Context context;
    private final ISquareItemOnclickListener listener;
    /**
     * Owned by the adapter: setData copies the caller's items in, so later changes to the caller's
     * list are not seen until the next setData.
     */
    private final List<SquareResponse> data = new ArrayList<>();

    public interface ISquareItemOnclickListener {
        void onItemClickListener(SquareResponse response, int position);
    }

    public SquareAdapter(Context context, ISquareItemOnclickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears before adding, so a call replaces rather than appends, and an empty list leaves no
     * rows. The whole-set notification redraws every visible row.
     */
    public void setData(List<SquareResponse> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.user_square_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SquareResponse response = data.get(position);
        holder.date.setText(response.getTimeDate());
        holder.month.setText(response.getTimeMont());
        holder.title.setText(response.getTitle());
        holder.content.setText(response.getContent());
        // The count is formatted into a string resource, so the wording around the number comes
        // from resources, not from code.
        holder.photoAccount.setText(context.getString(R.string.user_square_photo_account, response.getPhotoAccount()));
        List<String> urls = response.getImgUrl();
        // Rows are recycled, so the picture's visibility is set on every bind. Without the GONE
        // branch, a post with no pictures could show in a row that kept the previous post's
        // visible image.
        if (urls == null || urls.isEmpty()) {
            holder.photo.setVisibility(View.GONE);
        } else {
            holder.photo.setVisibility(View.VISIBLE);
            // Only the first address is loaded, and the same default mipmap is passed for both
            // drawable arguments.
            ImageLoader.load(context, urls.get(0), holder.photo, R.mipmap.user_square_photo_default, R.mipmap.user_square_photo_default);
        }
        // getAdapterPosition is read when the click happens rather than capturing position. The
        // listener then gets the row's current index after inserts or removals. It can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClickListener(response, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView month;
        final TextView title;
        final TextView content;
        final ImageView photo;
        final TextView photoAccount;

        Holder(View view) {
            super(view);
            date = view.findViewById(R.id.tv_square_item_date);
            month = view.findViewById(R.id.tv_square_item_month);
            title = view.findViewById(R.id.tv_square_item_title);
            content = view.findViewById(R.id.tv_square_item_content);
            photo = view.findViewById(R.id.iv_square_item_photo);
            photoAccount = view.findViewById(R.id.tv_square_item_photo_account);
        }
    }
}
