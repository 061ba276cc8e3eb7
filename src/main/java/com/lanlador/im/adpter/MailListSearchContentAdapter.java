/*
 * RecyclerView adapter for search results; each row has a name and a tick image that mirrors the
 * bean's isSelete flag. setData copies the caller's list into the adapter's own and redraws every
 * row. A tap on the tick flips the flag on the ContactsBean object itself, redraws only that row,
 * and then passes the bean to the listener, which therefore sees the new state.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuoim.R;
import com.lanlador.im.module.response.ContactsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results with a tick each; a tap on the tick flips it and tells the listener.
 */
public class MailListSearchContentAdapter extends RecyclerView.Adapter<MailListSearchContentAdapter.Holder> {
    private final Context context;
    private final ISearchContenItemSeleteClickListener listener;
    private final List<ContactsBean> data = new ArrayList<>();

    public interface ISearchContenItemSeleteClickListener {
        void onContentSeleteListener(ContactsBean selete);
    }

    public MailListSearchContentAdapter(Context context, ISearchContenItemSeleteClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<ContactsBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_create_group_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ContactsBean bean = data.get(position);
        holder.name.setText(bean.getUserName());
        // The tick image is set on every bind, in both states, because a recycled holder may still
        // show the previous row's image.
        holder.tick.setImageResource(bean.isSelete() ? R.mipmap.choice_circular_selection_ic : R.mipmap.choice_circular_normal_ic);
        holder.tick.setOnClickListener(v -> {
            bean.setSelete(!bean.isSelete());
            // getAdapterPosition reads the row's position at tap time, not the position captured
            // at bind, which may have shifted since.
            notifyItemChanged(holder.getAdapterPosition());
            listener.onContentSeleteListener(bean);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView tick;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_item_group_name);
            tick = view.findViewById(R.id.iv_item_group_selete);
        }
    }
}
