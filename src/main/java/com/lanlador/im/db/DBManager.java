package com.lanlador.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.text.TextUtils;

import com.androidkit.base.BaseApplication;
import com.androidkit.utils.Logger;
import com.common.helper.UserHelper;

/**
 * The app's local SQLite databases. The slave database holds tables that are not tied to the
 * logged-in user (e.g. each school's calendar); callers create their tables with their own SQL.
 */
public class DBManager {
    private static final String TAG = "DBManager";
    private static final String SLAVE_DB_NAME = "slave.db";
    private static final int DB_VERSION = 1;

    private static volatile DBManager instance;
    private DBHelper slaveDB;
    private DBHelper chatDB;
    private String chatUserId;
    private Context chatContext;

    private DBManager() {
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public synchronized DBHelper getSlaveDB() {
        if (slaveDB == null) {
            slaveDB = new DBHelper(BaseApplication.getContext(), SLAVE_DB_NAME);
        }
        return slaveDB;
    }

    /**
     * The logged-in user's chat database (conversations and messages, see ChatListTable and
     * ChatContentTable): one file per user, opened anew when the user (or the app) changes.
     */
    public synchronized DBHelper getChatDB() {
        String userId = UserHelper.getInstance().getUserId();
        Context context = BaseApplication.getContext();
        if (chatDB == null || !TextUtils.equals(userId, chatUserId) || context != chatContext) {
            if (chatDB != null) {
                chatDB.close();
            }
            chatDB = new DBHelper(context, userId + "_chat.db");
            chatUserId = userId;
            chatContext = context;
        }
        return chatDB;
    }

    /**
     * Runs raw SQL on one database file. Failures are logged and reported as false, null or -1,
     * not thrown.
     */
    public static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created by their owners with execute().
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /** Runs a statement that returns nothing; false when SQLite refused it. */
        public boolean execute(String sql) {
            try {
                getWritableDatabase().execSQL(sql);
                return true;
            } catch (SQLException e) {
                Logger.e(TAG, "execute failed: " + sql + " " + e.getMessage());
                return false;
            }
        }

        /** The rows of a query, or null when it failed (e.g. its table does not exist yet). */
        public Cursor query(String sql, String[] selectionArgs) {
            try {
                return getReadableDatabase().rawQuery(sql, selectionArgs);
            } catch (SQLException e) {
                Logger.e(TAG, "query failed: " + sql + " " + e.getMessage());
                return null;
            }
        }

        /** The new row's id, or -1 when the insert failed. */
        public long insert(String table, ContentValues values) {
            return getWritableDatabase().insert(table, null, values);
        }
    }
}
