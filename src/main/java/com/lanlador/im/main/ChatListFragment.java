/*
 * Shows the stored conversations and requests from ChatListTable and keeps them current. onCreate
 * connects the IM client and subscribes one listener to four commands and to EventBus, and
 * onDestroy removes both. Each incoming frame of those commands, and each onResume, runs refresh,
 * which fetches the friend list and then rereads the table through reload. reload also deletes
 * friend requests whose sender is already a friend. A tap opens a chat for types 1 and 2, clearing
 * the unread count first, and the request's details for any other type.
 */
package com.lanlador.im.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.dao.ChatListDao;
import com.lanlador.im.db.ChatListTable;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.UpdateVerifyFriendStateEven;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.ValidateDetailActivity;
import com.lanlador.im.ui.chat.ChatActivity;
import com.lanlador.im.utils.ContactsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The "消息" tab: the logged-in user's conversations, latest first, and the friend and group
 * requests waiting for an answer. Showing it opens the IM connection.
 */
@Route(path = "/IM/ChatListFragment")
public class ChatListFragment extends Fragment {
    /**
     * Commands whose frames can change the list. The same array drives subscribing and
     * unsubscribing, so the two stay in step.
     */
    private static final int[] COMMANDS = {Command.COMMAND_CHAT_REQ.getNumber(), Command.COMMAND_CREATE_GROUP_PASS_REQ.getNumber(),
            Command.GROUP_INFORMATION_CHANGE_RESP.getNumber(), Command.COMMAND_CHANAGE_GROUP_INFO_REQ.getNumber()};
    /**
     * The adapter holds this same list, so reload changes it in place and then notifies the
     * adapter.
     */
    private final List<ChatListDao> mDatas = new ArrayList<>();
    private ChatListAdapter adapter;
    private View mEmpty;

    /**
     * One instance serves all COMMANDS, so removeOnReceiveListener can find it again by reference.
     * The frame's content is ignored, and each frame only triggers refresh.
     */
    private final MessageManager.AbsIMCallback listener = new MessageManager.AbsIMCallback() {
        @Override
        public void OnReceive(JSONObject data) {
            refresh();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMClient.getInstance().connect();
        // These listeners live from onCreate to onDestroy, longer than the view, so frames can
        // arrive before onCreateView; reload guards against that.
        for (int command : COMMANDS) {
            MessageManager.getInstance().addOnReceiveListener(command, listener);
        }
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_list_fragment, container, false);
        RecyclerView rv = view.findViewById(R.id.chat_list_rv);
        mEmpty = view.findViewById(R.id.chat_list_empty_tv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatListAdapter(mDatas);
        // position indexes mDatas, the adapter's own list, so the tapped row and the dao match.
        adapter.setOnItemClickListener((a, v, position) -> open(mDatas.get(position)));
        rv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload shows what is stored at once. refresh then fetches the friends and reloads again
        // when they arrive.
        reload();
        refresh();
    }

    /** Loads the friends again, then the list (a request of someone now a friend is done). */
    private void refresh() {
        String userId = UserHelper.getInstance().getUserId();
        if (userId != null) {
            UserPresenter.getInstance().getUserFriends(getActivity(), userId, list -> reload());
        }
    }

    private void reload() {
        // adapter and mEmpty are both set in onCreateView, so a null adapter also means mEmpty is
        // not ready yet.
        if (adapter == null || UserHelper.getInstance().getUserId() == null) {
            return;
        }
        ChatListTable table = new ChatListTable();
        mDatas.clear();
        for (ChatListDao dao : table.getAll()) {
            // A friend request whose sender is already a contact is finished, so its row is
            // deleted from the table, not just hidden. Example: a row of type
            // COMMAND_ADD_FRIEND_REQ with src "u7", while "u7" is among the friends, is removed
            // and skipped.
            if (dao.type == Command.COMMAND_ADD_FRIEND_REQ.getNumber() && ContactsHelper.getInstance().getFriend(dao.src) != null) {
                table.remove(dao.src, dao.type);
                continue;
            }
            mDatas.add(dao);
        }
        adapter.notifyDataSetChanged();
        // The empty text appears only when no row is left after that filter.
        mEmpty.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(ChatListDao dao) {
        UserTypeBean bean = new UserTypeBean();
        bean.src = dao.src;
        bean.name = dao.name;
        bean.headUrl = dao.headUrl;
        bean.type = dao.type;
        // Per UserTypeBean, 1 is a group chat and 2 a person.
        if (dao.type == 1 || dao.type == 2) {
            // Opening a chat counts as reading it: the zeroed count is stored before the chat
            // starts, so the badge is gone when onResume reloads.
            dao.unread = 0;
            new ChatListTable().save(dao);
            ChatActivity.startAction(getActivity(), bean);
        } else {
            // Only requests carry msg and groupId on to the next screen.
            bean.msg = dao.msg;
            bean.groupId = dao.groupId;
            ValidateDetailActivity.startAction(getActivity(), bean);
        }
    }

    /** A join request was let through: it is no longer waiting. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVerifyFriendStateEven(UpdateVerifyFriendStateEven even) {
        // Only that id's join-request row is removed. A friend request from the same src is left
        // to the friend check in reload.
        new ChatListTable().remove(even.getFriendId(), Command.COMMAND_JOIN_GROUP_REQ.getNumber());
        reload();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing with the same listener and commands keeps MessageManager and EventBus from
        // holding on to the destroyed fragment.
        EventBus.getDefault().unregister(this);
        for (int command : COMMANDS) {
            MessageManager.getInstance().removeOnReceiveListener(command, listener);
        }
        super.onDestroy();
    }

    static class ChatListAdapter extends BaseQuickAdapter<ChatListDao, BaseViewHolder> {
        ChatListAdapter(List<ChatListDao> data) {
            super(R.layout.chat_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatListDao item) {
            // A null msg in the table is shown as empty text.
            String msg = item.msg == null ? "" : item.msg;
            // Request rows get a prefix string before their text, while chat rows show the text as
            // it is.
            if (item.type == Command.COMMAND_ADD_FRIEND_REQ.getNumber()) {
                msg = helper.itemView.getContext().getString(R.string.im_request_friend) + msg;
            } else if (item.type == Command.COMMAND_JOIN_GROUP_REQ.getNumber()) {
                msg = helper.itemView.getContext().getString(R.string.im_request_group) + msg;
            }
            helper.setText(R.id.chat_list_item_name_tv, item.name);
            helper.setText(R.id.chat_list_item_msg_tv, msg);
            helper.setText(R.id.chat_list_item_time_tv, item.timestamp);
            helper.setText(R.id.chat_list_item_unread_tv, String.valueOf(item.unread));
            // The count text is set even when hidden; the badge shows only when unread is above 0.
            helper.getView(R.id.chat_list_item_unread_tv).setVisibility(item.unread > 0 ? View.VISIBLE : View.GONE);
            ImageView head = helper.getView(R.id.chat_list_item_head_iv);
            ImageLoader.loadHead(head.getContext(), item.headUrl, head, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        }
    }
}
