package com.lanlador.im.dao;

/**
 * One conversation of the chat list: with a person (type 2) or a group (type 1), or a request
 * waiting for an answer (type 7 to join a group, 23 to be friends). msg and timestamp are the
 * latest message's.
 */
public class ChatListDao {
    public String src;
    public String name;
    public String headUrl;
    public int type;
    public String msg;
    public String timestamp;
    public String groupId;
    public int unread;
}
