/*
 * RecyclerView adapter that shows each chosen contact as a name with a delete icon. setData copies
 * the caller's list into the adapter's own, so later changes to the caller's list are not shown
 * until setData is called again. A tap on delete clears the contact's isSelete flag, posts a
 * DeleteChoiceContactEven carrying that contact on the default EventBus, and then calls the
 * listener. The adapter never removes the row itself, so the listener's owner has to call setData
 * with the new list.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.evenBean.DeleteChoiceContactEven;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen contacts as a strip of chips. A chip's delete icon takes the contact out: the lists
 * untick it (DeleteChoiceContactEven) and the listener drops it.
 */
public class CreateCroupHeadAdapter extends RecyclerView.Adapter<CreateCroupHeadAdapter.Holder> {
    private final Context context;
    private final ISearchHeadItemDeleteListener listener;
    private final List<ContactDao> data = new ArrayList<>();

    public interface ISearchHeadItemDeleteListener {
        void onHeadItemDeleteListener(ContactDao contactsBean);
    }

    public CreateCroupHeadAdapter(Context context, ISearchHeadItemDeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clearing first makes each call replace the rows rather than append to them; passing a null
     * list makes addAll throw.
     */
    public void setData(List<ContactDao> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mail_list_search_head, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ContactDao dao = data.get(position);
        holder.name.setText(dao.name);
        // The click handler is set again on every bind, so a recycled holder always acts on the
        // contact it currently shows.
        holder.delete.setOnClickListener(v -> {
            dao.isSelete = false;
            DeleteChoiceContactEven even = new DeleteChoiceContactEven();
            even.contactsBean = dao;
            EventBus.getDefault().post(even);
            listener.onHeadItemDeleteListener(dao);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.contacts_organization_item_name_tv);
            delete = view.findViewById(R.id.iv_delete);
        }
    }
}
