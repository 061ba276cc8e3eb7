/*
 * Room access to the stored comments of moments. Inserts replace clashing rows, deletes work by
 * moment or by comment id, and the paged query lists only comments whose state is 1.
 */
package com.lanlador.db.dynamicCondition.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicComment;

import java.util.List;

@Dao
public interface DynamicCommentDao {

    /**
     * REPLACE: a stored row that clashes on a key or unique constraint is overwritten rather than
     * failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DynamicComment comment);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DynamicComment> comments);

    /**
     * Removes every comment of the moment, whatever its state.
     */
    @Query("DELETE FROM dynamic_comment_table WHERE momentId = :momentId")
    void deleteMomentComment(String momentId);

    /**
     * Deletes one comment by its id.
     */
    @Query("DELETE FROM dynamic_comment_table WHERE bid = :commentId")
    void deleteByUserId(String commentId);

    /**
     * The live comments of a moment, oldest first.
     */
    @Query("SELECT * FROM dynamic_comment_table WHERE momentId = :momentId AND state = 1 ORDER BY createTime ASC")
    DataSource.Factory<Integer, DynamicComment> commentsByDate(String momentId);
}
