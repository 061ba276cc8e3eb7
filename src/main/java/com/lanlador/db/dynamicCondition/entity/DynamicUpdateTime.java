package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * When a feed circle (SecurityServerConfig.circleMap value) was last brought up to date.
 */
@Entity(tableName = "dynamic_update_time_table")
public class DynamicUpdateTime {
    @PrimaryKey
    @NonNull
    public Integer sysCircleType = 0;
    public long updateTime;
}
