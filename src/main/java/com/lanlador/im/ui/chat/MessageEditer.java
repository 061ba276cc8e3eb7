/*
 * Long-click handler for one chat message. It shows a popup above the pressed view with recall,
 * save, copy and delete actions. Copy is hidden unless the message type is 0, and recall is hidden
 * once the age check reaches 120. Delete removes the message from the table, from the shared list
 * and from the adapter in that order. Recall, copy and delete each dismiss the popup.
 */
package com.lanlador.im.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.androidkit.utils.BasePopupWindow;
import com.androidkit.utils.TimeUtil;
import com.androidkit.utils.UiUtil;
import com.androidkit.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.db.ChatContentTable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 编辑消息
 */
public class MessageEditer implements View.OnLongClickListener {

    private static final String TAG = "MessageEditer";
    private Context context;
    /**
     * The message this editor acts on; one editor serves one message.
     */
    private ChatContentDao dao;
    private ChatContentTable table;
    private ChatAdapter chatAdapter;
    /**
     * The list delete removes the message from; it must be the list chatAdapter shows, so that
     * dao.position points at the same row.
     */
    private List<ChatContentDao> data;
    /**
     * Created on each long click; the actions dismiss whichever popup was shown last.
     */
    private BasePopupWindow popupWindow;

    public MessageEditer(Context context, ChatContentDao dao, ChatContentTable table, ChatAdapter chatAdapter, List<ChatContentDao> data) {
        this.context = context;
        this.dao = dao;
        this.table = table;
        this.chatAdapter = chatAdapter;
        this.data = data;
    }

    @Override
    public boolean onLongClick(View v) {

        View view = View.inflate(v.getContext(), R.layout.chat_edit_msg_popup, null);
        // Measuring with unspecified specs gives the popup a measured height before it is shown,
        // which the Y offset below needs.
        view.measure(0, 0);
        ViewHolder holder = new ViewHolder(context, view);
        //撤回
        holder.setOnClickListener(R.id.chat_edit_recall_tv, view1 -> recall());

        //保存
        holder.setOnClickListener(R.id.chat_edit_save_tv, view1 -> save());

        //复制
        holder.setOnClickListener(R.id.chat_edit_copy_tv, view1 -> copy());

        //删除
        holder.setOnClickListener(R.id.chat_edit_delete_tv, view1 -> delete());

        //仅 type 为 0 的消息可复制
        if (dao.type != 0) {
            holder.setVisibility(R.id.chat_edit_copy_tv, View.GONE);
            holder.setVisibility(R.id.chat_edit_copy_left_line_tv, View.GONE);
        }

        //时间差达到 120 时不显示撤回
        long createTIme = TimeUtil.formatDate(dao.timestamp, null);
        long nowTime = TimeUtil.formatDate(TimeUtil.getCurrentDataAndTime(), null);

        // TimeUnit.SECONDS.toSeconds returns its argument unchanged, so this compares the raw
        // difference of the two formatDate values with 120; for example, 1000 and 1150 differ by
        // 150, which hides recall.
        if (TimeUnit.SECONDS.toSeconds(nowTime) - TimeUnit.SECONDS.toSeconds(createTIme) >= 120) {
            holder.setVisibility(R.id.chat_edit_recall_tv, View.GONE);
            holder.setVisibility(R.id.chat_edit_recall_right_line_tv, View.GONE);
        }

        // showAsDropDown places the popup below the anchor. Y moves it up by the anchor height,
        // the popup height and 3dp; for example, a 100px anchor, a 60px popup and 6px give Y =
        // -166, which puts it just above the item. X moves it left by the anchor width.
        popupWindow = BasePopupWindow.Builder.setContentView(view)
                .setAnchorView(v)
                .setFocusable(true)
                .setTouchable(true)
                .setX(-v.getWidth())
                .setY(-v.getHeight() - view.getMeasuredHeight() - UiUtil.dp2px(3))
                .create();
        //以锚点控件为基准显示
        popupWindow.showAsDropDown();
        // Returning false reports the long click as not consumed.
        return false;
    }


    //撤回
    private void recall() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ToastUtils.show("该功能尚未启用!");
    }

    //保存
    private void save() {

    }

    //复制
    private void copy() {
        // Copies the message text as a plain-text clip labelled "Label".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", dao.msg);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show("复制成功", 0);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 删除
     */
    private void delete() {
        // The stored row is deleted first, then the in-memory entry, and then the adapter is told
        // which position went away so its animation matches the list.
        table.deleteMessage(dao.msgId);
        data.remove(dao);
        chatAdapter.notifyItemRemoved(dao.position);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
