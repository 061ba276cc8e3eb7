package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * A praise of a moment (momentId); state 1 is a praise in force.
 */
@Entity(tableName = "dynamic_praise_table")
public class DynamicPraise {
    @PrimaryKey
    @NonNull
    public String bid = "";
    public String momentId;
    public String userId;
    public String docType;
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
        DynamicPraise that = (DynamicPraise) o;
        return Objects.equals(bid, that.bid)
                && Objects.equals(momentId, that.momentId)
                && Objects.equals(userId, that.userId)
                && Objects.equals(docType, that.docType)
                && state == that.state
                && createTime == that.createTime
                && updateTime == that.updateTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bid, momentId, userId, docType, state, createTime, updateTime);
    }
}
