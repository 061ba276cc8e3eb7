/*
 * Paged menu response extending BaseDao, field for field the same as the SecurityFoodBean in the
 * food package. Only the declaration order differs, and that does not affect name-based JSON
 * mapping.
 */
package com.lanlador.zkzx.center.bean.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class SecurityFoodBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        public int total;
        public int size;
        public int current;
        public int pages;
        /**
         * Stays null until assigned, so iterating it needs a null check.
         */
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String menuId;
            public String menuName;
            public String imagePath;
            public String createdBy;
            public String createdDt;
            public String updatedBy;
            public String updatedDt;
            public int version;
            public String studentMenuDailyId;
            public String studentId;
            public String studentName;
            public String appId;
            public String appOrgId;
        }
    }
}
