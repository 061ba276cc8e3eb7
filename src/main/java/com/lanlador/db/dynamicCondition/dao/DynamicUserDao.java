/*
 * Room data-access interface for the cached feed users: one batch insert and three lookups by user
 * id, each of which returns null when no row has that id.
 */
package com.lanlador.db.dynamicCondition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicUser;

import java.util.List;

@Dao
public interface DynamicUserDao {

    /**
     * Replacing on conflict lets a fresh batch overwrite any user already cached under the same
     * userId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DynamicUser> users);

    @Query("SELECT * FROM dynamic_user_table WHERE userId = :userId")
    DynamicUser getUser(String userId);

    @Query("SELECT userName FROM dynamic_user_table WHERE userId = :userId")
    String getUserName(String userId);

    @Query("SELECT headPicture FROM dynamic_user_table WHERE userId = :userId")
    String getHeadPicture(String userId);
}
