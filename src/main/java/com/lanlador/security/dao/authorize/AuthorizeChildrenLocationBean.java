/*
 * Holds a response code, a message and a list of location records, each with coordinates,
 * scenario, school and student ids and an update time.
 */
package com.lanlador.security.dao.authorize;

import java.util.List;

/**
 * 孩子位置接口实体
 *
 */
public class AuthorizeChildrenLocationBean {

    public int code;
    public String message;
    public List<DataDao> data;

    public static class DataDao {
        /**
         * TTL : 2018-02-12T10:02:00.245Z
         * __v : 0
         * _id : 5a80c5209eb0aa077019df1c
         * latitude : 23
         * longitude : 112
         * scenarioId : b1
         * schoolId : 10
         * studentId : 914A4ED0BABE46A8A94F8734968CC7EF
         * updateTime : 1518428905889
         */

        public String TTL;
        /**
         * Names such as TTL, __v and _id are kept exactly as the keys in the sample record above.
         */
        public int __v;
        public String _id;
        public double latitude;
        public double longitude;
        public String scenarioId;
        public String schoolId;
        public String studentId;
        public String studentName;
        public long updateTime;
    }
}
