/*
 * Holds a paged list of daily student menu records beneath one DataDao object. The paging counters
 * sit beside the records list, which stays null until something assigns it.
 */
package com.lanlador.security.dao.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class SecurityFoodBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        public int current;
        public int pages;
        public int size;
        public int total;
        public List<RecordsDao> records;

        public static class RecordsDao {

            /**
             * An int that reads as 0 when unset, while every other field in the record is a
             * String.
             */
            public int version;
            public String appId;
            public String appOrgId;
            public String createdBy;
            public String createdDt;
            public String imagePath;
            public String menuId;
            public String menuName;
            public String studentId;
            public String studentMenuDailyId;
            public String studentName;
            public String updatedBy;
            public String updatedDt;
        }
    }
}
