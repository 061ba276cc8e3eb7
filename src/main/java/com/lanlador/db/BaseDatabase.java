package com.lanlador.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.lanlador.db.dynamicCondition.dao.DynamicCommentDao;
import com.lanlador.db.dynamicCondition.dao.DynamicConditionDao;
import com.lanlador.db.dynamicCondition.dao.DynamicPraiseDao;
import com.lanlador.db.dynamicCondition.dao.DynamicUpdateTimeDao;
import com.lanlador.db.dynamicCondition.dao.DynamicUserDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicConverters;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;

/**
 * The local store of the dynamics feed, one database file per logged-in user. Callers query it on
 * the main thread too.
 */
@Database(entities = {DynamicCondition.class, DynamicComment.class, DynamicPraise.class,
        DynamicUser.class, DynamicUpdateTime.class}, version = 1, exportSchema = false)
@TypeConverters(DynamicConverters.class)
public abstract class BaseDatabase extends RoomDatabase {
    private static BaseDatabase instance;
    private static String instanceName;

    /**
     * Opens the database of the given name (e.g. userId + "_hope.db"), closing the previous
     * user's one. getInstance() is null until this has run.
     */
    public static synchronized void initDataBase(Context context, String name) {
        if (instance != null) {
            if (name.equals(instanceName)) {
                return;
            }
            instance.close();
        }
        instance = Room.databaseBuilder(context.getApplicationContext(), BaseDatabase.class, name)
                .allowMainThreadQueries()
                .build();
        instanceName = name;
    }

    public static BaseDatabase getInstance() {
        return instance;
    }

    public abstract DynamicConditionDao conditionDao();

    public abstract DynamicCommentDao commentDao();

    public abstract DynamicPraiseDao praiseDao();

    public abstract DynamicUserDao userDao();

    public abstract DynamicUpdateTimeDao updateTimeDao();
}
