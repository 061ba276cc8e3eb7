/*
 * Room access to the praises of moments. Inserts replace clashing rows, deleting works per moment,
 * and every read counts or lists only rows whose state is 1, oldest first.
 */
package com.lanlador.db.dynamicCondition.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

import java.util.List;

@Dao
public interface DynamicPraiseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DynamicPraise praise);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DynamicPraise> praises);

    /**
     * Removes all praises of the moment, including those whose state is not 1.
     */
    @Query("DELETE FROM dynamic_praise_table WHERE momentId = :momentId")
    void deleteMomentPraise(String momentId);

    /**
     * How many praises in force the user has given the moment (0 or 1).
     */
    @Query("SELECT COUNT(*) FROM dynamic_praise_table WHERE momentId = :momentId AND userId = :userId AND state = 1")
    int queryCountByUserId(String momentId, String userId);

    /**
     * The praises in force of a moment, oldest first.
     */
    @Query("SELECT * FROM dynamic_praise_table WHERE momentId = :bid AND state = 1 ORDER BY createTime ASC")
    List<DynamicPraise> getPraiseAllById(String bid);

    /**
     * The same rows as getPraiseAllById, but paged through a DataSource.Factory instead of loaded
     * at once.
     */
    @Query("SELECT * FROM dynamic_praise_table WHERE momentId = :momentId AND state = 1 ORDER BY createTime ASC")
    DataSource.Factory<Integer, DynamicPraise> praisesByDate(String momentId);
}
