/*
 * Mirrors a health-status response: code and message, plus data for one student with stature,
 * weight, temperature and heart-rate readings, each a value paired with a long updateTime.
 */
package com.lanlador.zkzx.center.bean.authorize;

public class AuthorizeChildHealthStatusBean {

    /**
     * Declared here because the class does not extend BaseDao.
     */
    public int code;
    public DataDao data;
    public String message;

    public static class DataDao {
        public String studentId;
        public String classId;
        public String grade;
        public int baseGrade;
        public int age;
        public long years;
        public String sex;
        public String studentName;
        public String className;
        public StatureDao stature;
        public WeightDao weight;
        public TemperatureDao temperature;
        public HeartRateDao heartRate;

        public static class StatureDao {
            public long updateTime;
            public int value;
        }

        public static class WeightDao {
            public long updateTime;
            public int value;
        }

        public static class TemperatureDao {
            public long updateTime;
            /**
             * Temperature is the only reading stored as a double. The other three are ints and
             * cannot hold fractional values.
             */
            public double value;
        }

        public static class HeartRateDao {
            public long updateTime;
            public int value;
        }
    }
}
