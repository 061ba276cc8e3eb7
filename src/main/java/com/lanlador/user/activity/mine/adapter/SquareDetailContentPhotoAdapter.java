/*
 * Shows a post's pictures, one row per address in the list passed in. Each bind loads the address
 * at that position through ImageLoader.load into the row's single image view. The same default
 * square picture is passed for both drawable arguments.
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
 * The pictures of a square post, one image per address, over the caller's list.
 */
public class SquareDetailContentPhotoAdapter extends RecyclerView.Adapter<SquareDetailContentPhotoAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list, held by reference; its size is the row count, so changes need a notify
     * call on this adapter.
     */
    private final List<String> data;

    public SquareDetailContentPhotoAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.user_square_detail_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Loading happens on every bind, so a recycled row is redrawn with its new position's
        // address.
        ImageLoader.load(context, data.get(position), holder.photo, R.mipmap.user_square_photo_default, R.mipmap.user_square_photo_default);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_square_detail_photo_item);
        }
    }
}
