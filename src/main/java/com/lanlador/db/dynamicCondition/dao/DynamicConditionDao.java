package com.lanlador.db.dynamicCondition.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lanlador.db.dynamicCondition.entity.DynamicCondition;

import java.util.List;

@Dao
public interface DynamicConditionDao {

    @Query("SELECT COUNT(*) FROM dynamic_condition_table")
    int getDynamicDataNumber();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DynamicCondition condition);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DynamicCondition> conditions);

    @Query("DELETE FROM dynamic_condition_table WHERE bid = :bid")
    void deleteDynamic(String bid);

    /**
     * One moment chosen by the caller's SQL over dynamic_condition_table, observed for changes.
     */
    @RawQuery(observedEntities = DynamicCondition.class)
    LiveData<DynamicCondition> getNewestClass(SupportSQLiteQuery query);

    /**
     * The child's feed, newest first: the child's own moments and those posted to the child, its
     * class or its school.
     */
    @Query("SELECT * FROM dynamic_condition_table WHERE state = 1 AND (userId = :studentUserId"
            + " OR orgId = :studentUserId OR orgId = :classId OR orgId = :schoolId) ORDER BY createTime DESC")
    DataSource.Factory<Integer, DynamicCondition> dynamicsByDate(String studentUserId, String classId, String schoolId);

    /**
     * The user's own moments, newest first.
     */
    @Query("SELECT * FROM dynamic_condition_table WHERE state = 1 AND userId = :userId ORDER BY createTime DESC")
    DataSource.Factory<Integer, DynamicCondition> dynamicsPersonal(String userId);

    /**
     * The class circle (circleType 0), newest first.
     */
    @Query("SELECT * FROM dynamic_condition_table WHERE state = 1 AND circleType = 0 ORDER BY createTime DESC")
    DataSource.Factory<Integer, DynamicCondition> dynamicsClass();
}
