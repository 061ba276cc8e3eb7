/*
 * Extends nothing, so it declares its own code and message beside a list of time and heart-rate
 * pairs.
 */
package com.lanlador.security.dao.heartRate;

import java.util.List;

public class HeartRateRecordBean {

    public int code;
    public String message;
    public List<DataDao> data;

    public static class DataDao{
        public String time;

        public int heartRate;
    }

}
