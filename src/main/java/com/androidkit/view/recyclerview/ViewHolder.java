/*
 * Wraps a row view and caches child lookups by id: each id is searched once per holder and then
 * reused. Every setter helper goes through getView and calls one View method on the result.
 */
package com.androidkit.view.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder that also serves as a view-lookup helper over any view tree: views are found
 * under itemView by id and cached.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is stored too, but SparseArray.get then returns null again, so an id
            // that is missing from the tree is searched on every call.
            views.put(id, view);
        }
        // The cast is unchecked, and V is inferred from the caller's target type. Calling setText
        // on an id that is not a TextView throws ClassCastException at the assignment in setText.
        return (V) view;
    }

    public void setText(@IdRes int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setImageResource(@IdRes int id, @DrawableRes int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    public void setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
