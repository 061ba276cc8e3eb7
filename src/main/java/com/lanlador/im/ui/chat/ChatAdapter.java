/*
 * Draws the message list that ChatActivity owns and appends to. isSend picks one of two view
 * types, each with its own layout. Every bind records the item's index in the dao and attaches a
 * new MessageEditer that holds the table, this adapter and the same list, so the long-press pop-up
 * can act on the stored message and the shown list together.
 */
package com.lanlador.im.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuoim.R;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.db.ChatContentTable;

import java.util.List;

/**
 * The messages of a conversation: the user's own on the right, the others' on the left with the
 * sender's name. A long press opens the MessageEditer pop-up on the message.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {
    private static final int TYPE_SEND = 1;
    private static final int TYPE_RECEIVE = 2;
    private final Context context;
    private final List<ChatContentDao> data;
    private final ChatContentTable table;

    public ChatAdapter(Context context, List<ChatContentDao> data, ChatContentTable table) {
        this.context = context;
        this.data = data;
        this.table = table;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isSend ? TYPE_SEND : TYPE_RECEIVE;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both item layouts must contain all three ids that Holder looks up, because
        // onBindViewHolder calls setText on each view with no null check.
        int layout = viewType == TYPE_SEND ? R.layout.chat_item_send : R.layout.chat_item_receive;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatContentDao dao = data.get(position);
        // The index is rewritten on each bind, so it is the position the item had when it was last
        // drawn.
        dao.position = position;
        holder.content.setText(dao.msg);
        holder.time.setText(dao.timestamp);
        holder.name.setText(dao.fromName);
        // A new listener is created on every bind, so a recycled view always acts on the message
        // it now shows.
        holder.content.setOnLongClickListener(new MessageEditer(context, dao, table, this, data));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;
        final TextView name;

        Holder(View view) {
            super(view);
            content = view.findViewById(R.id.chat_item_content_tv);
            time = view.findViewById(R.id.chat_item_time_tv);
            name = view.findViewById(R.id.chat_item_name_tv);
        }
    }
}
