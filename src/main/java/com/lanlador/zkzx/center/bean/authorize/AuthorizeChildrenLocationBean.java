/*
 * Mirrors a location response: code, message and a list of entries, each with a double longitude
 * and latitude, an updateTime, and student and school identifiers.
 */
package com.lanlador.zkzx.center.bean.authorize;

import java.util.List;

public class AuthorizeChildrenLocationBean {

    public int code;
    public String message;
    public List<DataDao> data;

    public static class DataDao {

        public int __v;
        public String TTL;
        public String _id;
        public double longitude;
        public double latitude;
        public long updateTime;
        public String scenarioId;
        public String schoolId;
        public String studentId;
        public String studentName;
    }
}
