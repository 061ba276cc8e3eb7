package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Name and head picture of a user who appears in the feed.
 */
@Entity(tableName = "dynamic_user_table")
public class DynamicUser {
    @PrimaryKey
    @NonNull
    public String userId = "";
    public String userName;
    public String headPicture;
}
