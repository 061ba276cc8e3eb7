/*
 * Keeps one row per conversation or waiting request in the chat_list table of the current user's
 * chat database, keyed by (src, type). The constructor creates the table if needed, so each new
 * instance is ready to use. save replaces a row by deleting and then inserting it, and get and
 * getAll both map cursor rows to ChatListDao through read. Every call goes through
 * DBManager.getChatDB(), so rows land in whichever user is logged in at the time of the call.
 */
package com.lanlador.im.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanlador.im.dao.ChatListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's conversations and waiting requests, one row per (src, type), in the chat
 * database.
 */
public class ChatListTable {
    private static final String TABLE = "chat_list";

    public ChatListTable() {
        // Runs on every construction, and "if not exists" makes repeats harmless. The key (src,
        // type) lets one peer have both a chat row and a request row.
        DBManager.getInstance().getChatDB().execute("create table if not exists " + TABLE
                + " (src text, type integer, name text, headUrl text, msg text, timestamp text, groupId text,"
                + " unread integer, primary key (src, type))");
    }

    /** Stores the conversation, replacing the row of the same src and type. */
    public long save(ChatListDao dao) {
        ContentValues values = new ContentValues();
        values.put("src", dao.src);
        values.put("type", dao.type);
        values.put("name", dao.name);
        values.put("headUrl", dao.headUrl);
        values.put("msg", dao.msg);
        values.put("timestamp", dao.timestamp);
        values.put("groupId", dao.groupId);
        values.put("unread", dao.unread);
        // Deleting first makes the insert act as a replace, since a plain insert of an existing
        // (src, type) would hit the primary key and return -1.
        remove(dao.src, dao.type);
        return DBManager.getInstance().getChatDB().insert(TABLE, values);
    }

    public boolean remove(String src, int type) {
        // Quotes in src are doubled so the value stays inside the SQL string literal, and type is
        // an int that needs no quoting. src must not be null, because replace is called on it. The
        // result is false only when SQLite rejects the statement, not when no row matched.
        return DBManager.getInstance().getChatDB().execute("delete from " + TABLE + " where src = '"
                + src.replace("'", "''") + "' and type = " + type);
    }

    /** The conversation of src and type, or null. */
    public ChatListDao get(String src, int type) {
        // type is passed as text, since rawQuery takes its arguments only as strings.
        List<ChatListDao> list = read("select * from " + TABLE + " where src = ? and type = ?", new String[]{src, String.valueOf(type)});
        // The primary key allows at most one match, so the first row is the only row.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every conversation, latest first. */
    public List<ChatListDao> getAll() {
        // timestamp is a text column, so the order is a string comparison; it is latest first only
        // while the stored strings sort like the times they show.
        return read("select * from " + TABLE + " order by timestamp desc", null);
    }

    private List<ChatListDao> read(String sql, String[] args) {
        List<ChatListDao> list = new ArrayList<>();
        // When the query fails, this returns an empty list rather than null, so callers of get and
        // getAll need no null check.
        Cursor cursor = DBManager.getInstance().getChatDB().query(sql, args);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ChatListDao dao = new ChatListDao();
            // Columns are looked up by name, so the column order of "select *" does not matter.
            dao.src = cursor.getString(cursor.getColumnIndex("src"));
            dao.type = cursor.getInt(cursor.getColumnIndex("type"));
            dao.name = cursor.getString(cursor.getColumnIndex("name"));
            dao.headUrl = cursor.getString(cursor.getColumnIndex("headUrl"));
            dao.msg = cursor.getString(cursor.getColumnIndex("msg"));
            dao.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            dao.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
            dao.unread = cursor.getInt(cursor.getColumnIndex("unread"));
            list.add(dao);
        }
        // The cursor is closed once every row has been copied into a dao, so the returned list
        // does not depend on it.
        cursor.close();
        return list;
    }
}
