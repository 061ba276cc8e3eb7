package com.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.exam.shuo.commonlib.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Grid of picked photos. An entry without a path (the caller's trailing {@code new LocalMedia()})
 * is the "add photo" tile: tapping it asks the listener to open the picker. The caller's list is
 * kept as is; change it and call notifyDataSetChanged.
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoHolder> {

    public interface ISelectPhotoItemOnclickListener {
        void photoSelectOnclickListener();
    }

    private final Context context;
    private final List<LocalMedia> photos;
    private final ISelectPhotoItemOnclickListener listener;

    public PhotoSelectAdapter(Context context, List<LocalMedia> photos, ISelectPhotoItemOnclickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_photo_select_item, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        LocalMedia media = photos.get(position);
        if (TextUtils.isEmpty(media.getPath())) {
            holder.image.setImageResource(R.mipmap.common_photo_add_icon);
            holder.addText.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.photoSelectOnclickListener();
                }
            });
        } else {
            // The compressed copy is what gets uploaded, so that is what is shown when there is one.
            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            Glide.with(context).load(path).into(holder.image);
            holder.addText.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView addText;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.common_photo_select_iv);
            addText = itemView.findViewById(R.id.common_photo_select_add_tv);
        }
    }
}
