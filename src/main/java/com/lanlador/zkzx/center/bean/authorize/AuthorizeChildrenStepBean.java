package com.lanlador.zkzx.center.bean.authorize;

import com.androidkit.utils.TimeUtil;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AuthorizeChildrenStepBean {

    public int code;
    public DataDao data;
    public String message;

    public static class DataDao {
        public String recordDate;
        public String studentId;
        public String classId;
        public String grade;
        public int baseGrade;
        public long years;
        public List<DetailStepsDao> detailSteps;

        public static class DetailStepsDao extends AbstractExpandableItem<String> implements MultiItemEntity {

            public long updateTime;
            public int value;
            private String typedTime;
            private int itemType;

            /**
             * Returns 1 when the formatted time equals the one of the previously typed entry,
             * otherwise remembers it and returns 0.
             */
            @Override
            public int getItemType() {
                // The first result for a given time depends on call order, since lastTime is shared
                // by all instances. Later calls on the same item return the remembered result.
                String currentTime = TimeUtil.formatTimestamp(updateTime, null);
                if (typedTime != null && typedTime.equals(currentTime)) {
                    return itemType;
                }
                typedTime = currentTime;
                if (lastTime.equals(currentTime)) {
                    itemType = 1;
                    return 1;
                }
                lastTime = currentTime;
                itemType = 0;
                return 0;
            }

            @Override
            public int getLevel() {
                return 0;
            }
        }
    }

    /**
     * Static and mutable: every newly computed item type of 0 overwrites it.
     */
    public static String lastTime = "";

    /**
     * Title row at level 1 with item type 0. Its sub items are DetailStepsDao entries.
     */
    public static class DetailStepsTitleDao extends AbstractExpandableItem<DataDao.DetailStepsDao> implements MultiItemEntity {

        public String content;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 1;
        }
    }
}
