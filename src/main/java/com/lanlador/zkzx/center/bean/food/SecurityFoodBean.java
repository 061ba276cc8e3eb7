/*
 * Paged response extending BaseDao: total, size, current and pages describe the page, and records
 * lists daily menu entries. Each entry links a student to a menu with its name, image path and
 * audit fields.
 */
package com.lanlador.zkzx.center.bean.food;

import com.common.business.BaseDao;

import java.util.List;

/**
 * A class with the same simple name and the same record fields exists in the recommend package, so
 * the import decides which one is used.
 */
public class SecurityFoodBean extends BaseDao{

    public DataDao data;

    public static class DataDao {

        public int total;
        public int size;
        public int current;
        public int pages;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String studentMenuDailyId;
            public String studentId;
            public String menuId;
            public String studentName;
            public String menuName;
            public String imagePath;
            public String appId;
            public String appOrgId;
            public String createdBy;
            public String createdDt;
            public String updatedBy;
            public String updatedDt;
            /**
             * Primitive int, so it defaults to 0 and cannot be null.
             */
            public int version;
        }
    }
}
