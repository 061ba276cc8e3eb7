/*
 * Holds a step-count response for one student and record date, with the detail steps shaped as
 * expandable list items for the adapter library. Step items sit at level 0 and title items at
 * level 1. Each step works out its item type once, from a static lastTime shared by all steps, so
 * step items must be asked for their type in list order.
 */
package com.lanlador.security.dao.authorize;

import com.androidkit.utils.TimeUtil;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AuthorizeChildrenStepBean {

    /**
     * A date left here from an earlier list makes the first step of a new list with that same date
     * return 1. For steps dated A, A, B, asked in order and starting from an empty lastTime, the
     * types come out as 0, 1, 0.
     */
    public static String lastTime = "";

    public int code;
    public DataDao data;
    public String message;

    public static class DataDao {
        public int baseGrade;
        public String classId;
        public String grade;
        public String recordDate;
        public String studentId;
        public long years;
        public List<DetailStepsDao> detailSteps;

        public static class DetailStepsDao extends AbstractExpandableItem<String> implements MultiItemEntity {

            public long updateTime;
            public int value;
            private transient Integer itemType;
            @Override
            public int getLevel() {
                return 0;
            }

            /**
             * 与上一条记录日期相同时返回 1，否则记下该日期并返回 0
             */
            @Override
            public int getItemType() {
                // Consecutive items with the same formatted date give 1, and the first of each run
                // gives 0. The result of the first call is kept, so later calls return the same value.
                if (itemType != null) {
                    return itemType;
                }
                String dateStr = TimeUtil.formatTimestamp(updateTime, null);
                if (lastTime.equals(dateStr)){
                    itemType = 1;
                    return 1;
                }
                lastTime = dateStr;
                itemType = 0;
                return 0;
            }
        }

    }

    public static class DetailStepsTitleDao extends AbstractExpandableItem<DataDao.DetailStepsDao> implements MultiItemEntity{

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
