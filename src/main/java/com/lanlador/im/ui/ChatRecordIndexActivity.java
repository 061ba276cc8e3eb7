/*
 * Lists the messages of one conversation that match the text in a search box, running a new query
 * on every edit. The results come from ChatContentTable and are shown by a simple adapter over
 * mDatas.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.example.shuoim.R;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.db.ChatContentTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the messages of one conversation (src; type 1 a group, else a person) as the user
 * types, newest first.
 */
public class ChatRecordIndexActivity extends BaseTitleActivity {
    private final List<ChatContentDao> mDatas = new ArrayList<>();
    private BaseQuickAdapter<ChatContentDao, BaseViewHolder> adapter;
    private String src;
    private int chatType;
    private View mEmpty;

    /**
     * A type of 1 opens a group's messages; any other type opens a person's.
     */
    public static void startAction(Activity activity, String src, int type) {
        Intent intent = new Intent(activity, ChatRecordIndexActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.chat_record_index_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.im_chat_record_title);
        src = getIntent().getStringExtra("src");
        // A missing extra defaults to 2, and any value other than 1 is stored as 2, matching how
        // ChatReceiver stores chatType.
        chatType = getIntent().getIntExtra("type", 2) == 1 ? 1 : 2;
        mEmpty = findViewById(R.id.chat_record_empty_tv);
        RecyclerView rv = findViewById(R.id.chat_record_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mDatas itself, so search changes that list in place and then notifies
        // the adapter.
        adapter = new BaseQuickAdapter<ChatContentDao, BaseViewHolder>(R.layout.chat_record_item, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, ChatContentDao item) {
                helper.setText(R.id.chat_record_name_tv, item.fromName);
                helper.setText(R.id.chat_record_content_tv, item.msg);
                helper.setText(R.id.chat_record_time_tv, item.timestamp);
            }
        };
        rv.setAdapter(adapter);
        EditText search = findViewById(R.id.chat_record_search_et);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search runs on every edit, on the main thread, using the text with spaces
                // trimmed from both ends.
                search(s.toString().trim());
            }
        });
    }

    /**
     * An empty term clears the results without querying. The empty view shows only when a
     * non-empty term finds nothing, so a blank box shows neither results nor the empty hint.
     */
    private void search(String term) {
        mDatas.clear();
        if (!term.isEmpty()) {
            mDatas.addAll(new ChatContentTable().search(src, chatType, term));
        }
        adapter.notifyDataSetChanged();
        mEmpty.setVisibility(!term.isEmpty() && mDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
