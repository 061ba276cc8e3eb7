/*
 * Shows a caller-owned list in a RecyclerView, with one item layout for every row and a callback
 * that fills in the content. onCreateViewHolder inflates the layout and wraps it in the id-caching
 * ViewHolder. onBindViewHolder passes that holder, the whole list and the row index to the Binder,
 * which reads the item itself.
 */
package com.androidkit.view.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over the caller's list (kept by reference, not copied): each row inflates itemLayoutId
 * and is filled by the binder.
 */
public class SimpleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final List<T> data;
    private final int itemLayoutId;
    private final Binder<T> binder;

    public interface Binder<T> {
        void bind(ViewHolder holder, List<T> data, int position);
    }

    public SimpleAdapter(List<T> data, @LayoutRes int itemLayoutId, Binder<T> binder) {
        this.data = data;
        this.itemLayoutId = itemLayoutId;
        this.binder = binder;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        binder.bind(holder, data, position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list on each call, so the list must be non-null. The adapter must also be
        // notified after the caller changes the list.
        return data.size();
    }
}
