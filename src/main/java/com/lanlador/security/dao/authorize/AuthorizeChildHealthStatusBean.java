/*
 * Holds a response code, a message and one child's health snapshot: identity and class fields plus
 * four readings (stature, heart rate, temperature and weight), each with its own updateTime.
 */
package com.lanlador.security.dao.authorize;

/**
 * 孩子健康数据接口实体
 *
 */
public class AuthorizeChildHealthStatusBean {

    public int code;
    public DataDao data;
    public String message;


    /**
     * Each reading is a separate nested object that stays null until set, so check it for null
     * before reading its value.
     */
    public static class DataDao {
        public int age;
        public int baseGrade;
        public String grade;
        public StatureDao stature;
        public String classId;
        public String className;
        public HeartRateDao heartRate;
        public String sex;
        public TemperatureDao temperature;
        public String studentId;
        public String studentName;
        public WeightDao weight;
        public long years;

        public static class TemperatureDao {
            /**
             * updateTime : 1517993499694
             * value : 36.9
             */

            public long updateTime;
            /**
             * Only temperature holds a fractional value; the other three readings are ints, so
             * they cannot hold a fraction.
             */
            public double value;

        }

        public static class HeartRateDao {
            /**
             * updateTime : 1517993543013
             * value : 73
             */

            public long updateTime;
            public int value;
        }

        public static class WeightDao {
            /**
             * updateTime : 1517993572637
             * value : 5
             */

            public long updateTime;
            public int value;

        }
        public static class StatureDao {

            public long updateTime;
            public int value;

        }
    }
}
