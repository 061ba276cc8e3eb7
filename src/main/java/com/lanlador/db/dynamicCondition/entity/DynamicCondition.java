package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;
import java.util.Objects;

/**
 * One moment of the dynamics feed, as the server sends it and as it is cached locally.
 * state 1 is a live moment; orgId is the user, class or school whose feed it was posted to.
 */
@Entity(tableName = "dynamic_condition_table")
public class DynamicCondition {
    @PrimaryKey
    @NonNull
    public String bid = "";
    public String userId;
    public String orgId;
    public String content;
    public long createTime;
    public long updateTime;
    public int state;
    public int circleType;
    public boolean isCollect;
    public List<Image> images;
    public List<SysCircle> sysCircle;

    /**
     * Same values in every column, so a list can tell a changed row from an unchanged one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DynamicCondition that = (DynamicCondition) o;
        return Objects.equals(bid, that.bid)
                && Objects.equals(userId, that.userId)
                && Objects.equals(orgId, that.orgId)
                && Objects.equals(content, that.content)
                && createTime == that.createTime
                && updateTime == that.updateTime
                && state == that.state
                && circleType == that.circleType
                && isCollect == that.isCollect
                && Objects.equals(images, that.images)
                && Objects.equals(sysCircle, that.sysCircle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bid, userId, orgId, content, createTime, updateTime, state, circleType, isCollect, images, sysCircle);
    }

    public static class Image {
        public String url;

        @Override
        public boolean equals(Object o) {
            return o instanceof Image && Objects.equals(url, ((Image) o).url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(url);
        }
    }

    public static class SysCircle {
        public String sysCircleName;

        @Override
        public boolean equals(Object o) {
            return o instanceof SysCircle && Objects.equals(sysCircleName, ((SysCircle) o).sysCircleName);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(sysCircleName);
        }
    }
}
