package com.lanlador.db.dynamicCondition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;

@Dao
public interface DynamicUpdateTimeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DynamicUpdateTime updateTime);

    /**
     * When the circle was last brought up to date, or null if never.
     */
    @Query("SELECT updateTime FROM dynamic_update_time_table WHERE sysCircleType = :sysCircleType")
    Long queryUpdateTime(Integer sysCircleType);
}
