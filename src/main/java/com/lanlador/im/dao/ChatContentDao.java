package com.lanlador.im.dao;

/**
 * One message of a conversation. chatId is the conversation (the other person's user id, or the
 * group id), chatType 2 for a person and 1 for a group; type 0 is text. position is the row's
 * index in the chat list while it is shown.
 */
public class ChatContentDao {
    public String msgId;
    public String chatId;
    public int chatType;
    public String fromId;
    public String fromName;
    public int type;
    public String msg;
    public String timestamp;
    public boolean isSend;
    public int position;
}
