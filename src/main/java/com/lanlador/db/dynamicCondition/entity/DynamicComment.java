package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * A comment on a moment (momentId); toUserId is set on a reply.
 */
@Entity(tableName = "dynamic_comment_table")
public class DynamicComment {
    @PrimaryKey
    @NonNull
    public String bid = "";
    public String momentId;
    public String userId;
    public String toUserId;
    public String content;
    public int state;
    public long createTime;
    public long updateTime;

    /**
     * Same values in every column, so a list can tell a changed row from an unchanged one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DynamicComment that = (DynamicComment) o;
        return Objects.equals(bid, that.bid)
                && Objects.equals(momentId, that.momentId)
                && Objects.equals(userId, that.userId)
                && Objects.equals(toUserId, that.toUserId)
                && Objects.equals(content, that.content)
                && state == that.state
                && createTime == that.createTime
                && updateTime == that.updateTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bid, momentId, userId, toUserId, content, state, createTime, updateTime);
    }
}
