/*
 * Feeds a ListView with comment rows, each showing a writer name and text read straight from the
 * list passed in. getView inflates a row only when the ListView offers no recycled view, and
 * stores a Holder in the view's tag so later binds skip the findViewById lookups.
 */
package com.lanlador.user.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlador.user.R;
import com.lanlador.user.dao.SquareDetailCommentContentBean;

import java.util.List;

/**
 * The comments of a square post for a ListView: writer and text, over the caller's list.
 */
public class SquareDetailCommentContentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied; changes the caller makes to the list show only after the
     * ListView is told to refresh.
     */
    private final List<SquareDetailCommentContentBean> data;

    public SquareDetailCommentContentAdapter(Context context, List<SquareDetailCommentContentBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SquareDetailCommentContentBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_square_detail_comment_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always came through the branch above, so its tag already holds a
            // Holder.
            holder = (Holder) convertView.getTag();
        }
        SquareDetailCommentContentBean bean = data.get(position);
        holder.name.setText(bean.getUserName());
        holder.content.setText(bean.getContent());
        return convertView;
    }

    private static class Holder {
        final TextView name;
        final TextView content;

        Holder(View view) {
            name = view.findViewById(R.id.tv_square_comment_name);
            content = view.findViewById(R.id.tv_square_comment_content);
        }
    }
}
