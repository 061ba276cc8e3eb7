/*
 * Wrapper over the chat_content table in DBManager's chat database. Constructing an instance
 * creates the table if it does not exist yet. Deletes are built as raw SQL, inserts go through
 * ContentValues, and every read passes through one private read method that maps each cursor row
 * to a ChatContentDao.
 */
package com.lanlador.im.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanlador.im.dao.ChatContentDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the logged-in user's conversations, in the chat database.
 */
public class ChatContentTable {
    private static final String TABLE = "chat_content";

    public ChatContentTable() {
        DBManager.getInstance().getChatDB().execute("create table if not exists " + TABLE
                + " (msgId text primary key, chatId text, chatType integer, fromId text, fromName text,"
                + " type integer, msg text, timestamp text, isSend integer)");
    }

    /** Stores a message; one already stored (same msgId) is replaced. */
    public long addMessage(ChatContentDao dao) {
        ContentValues values = new ContentValues();
        values.put("msgId", dao.msgId);
        values.put("chatId", dao.chatId);
        values.put("chatType", dao.chatType);
        values.put("fromId", dao.fromId);
        values.put("fromName", dao.fromName);
        values.put("type", dao.type);
        values.put("msg", dao.msg);
        values.put("timestamp", dao.timestamp);
        // SQLite has no boolean column, so isSend is stored as 1 or 0, and read treats only 1 as
        // true.
        values.put("isSend", dao.isSend ? 1 : 0);
        // Deleting by msgId before the insert makes a repeated msgId replace the old row. Single
        // quotes are doubled so that an id containing one still forms valid SQL.
        DBManager.getInstance().getChatDB().execute("delete from " + TABLE + " where msgId = '" + dao.msgId.replace("'", "''") + "'");
        return DBManager.getInstance().getChatDB().insert(TABLE, values);
    }

    public boolean deleteMessage(String msgId) {
        return DBManager.getInstance().getChatDB().execute("delete from " + TABLE + " where msgId = '" + msgId.replace("'", "''") + "'");
    }

    /** A conversation's messages, oldest first. */
    public List<ChatContentDao> getMessages(String chatId, int chatType) {
        // timestamp is a text column, so rows sort as strings; rowid breaks ties in insertion
        // order.
        return read("select * from " + TABLE + " where chatId = ? and chatType = ? order by timestamp, rowid",
                new String[]{chatId, String.valueOf(chatType)});
    }

    /** The messages of a conversation whose text holds term, newest first. */
    public List<ChatContentDao> search(String chatId, int chatType, String term) {
        // The term is wrapped in % to match it anywhere in the text; a % or _ inside the term
        // still acts as a LIKE wildcard.
        return read("select * from " + TABLE + " where chatId = ? and chatType = ? and msg like ? order by timestamp desc, rowid desc",
                new String[]{chatId, String.valueOf(chatType), "%" + term + "%"});
    }

    private List<ChatContentDao> read(String sql, String[] args) {
        List<ChatContentDao> list = new ArrayList<>();
        Cursor cursor = DBManager.getInstance().getChatDB().query(sql, args);
        // A null cursor gives an empty list, never null.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ChatContentDao dao = new ChatContentDao();
            dao.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
            dao.chatId = cursor.getString(cursor.getColumnIndex("chatId"));
            dao.chatType = cursor.getInt(cursor.getColumnIndex("chatType"));
            dao.fromId = cursor.getString(cursor.getColumnIndex("fromId"));
            dao.fromName = cursor.getString(cursor.getColumnIndex("fromName"));
            dao.type = cursor.getInt(cursor.getColumnIndex("type"));
            dao.msg = cursor.getString(cursor.getColumnIndex("msg"));
            dao.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            // position is not a column, so it stays 0 on every row read here.
            dao.isSend = cursor.getInt(cursor.getColumnIndex("isSend")) == 1;
            list.add(dao);
        }
        cursor.close();
        return list;
    }
}
