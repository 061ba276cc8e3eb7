/*
 * Holds a school calendar list: data is a list of day entries, each naming its school, segment,
 * grade, year and term, with calendar type and holiday fields. The fastjson JSONField annotation
 * binds the list to the JSON key data.
 */
package com.lanlador.security.dao;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

/**
 * 校历管理列表数据
 *
 */

public class SchoolCalendarBean extends BaseDao {

    /**
     * appId :
     * calendarDetailId : 31CDADD38E2545B2BFCF32E7CEED8509
     * calendarDt : 2017-11-27
     * calendarId : C84A03E59C904EAB9973D24F37F8B7EB
     * calendarTypeCode : 1000000000000000
     * calendarTypeCodeStr : 放学
     * holidayName :
     * id : 0
     * isOnHoliday : 0
     * schoolYear : 2017
     * sequnceNum : 0
     * weekSchoolTerm : 13
     * weekSchoolYear : 13
     */

        @JSONField(name = "data")
        public List<DataDao> data;


    /**
     * Flags such as isOnHoliday and isOverdue are strings, not booleans, while the week and
     * sequence numbers are ints.
     */
    public static class DataDao {
        public String appId;
        public String schoolOrgId;
        public String schoolOrgName;
        public String segmentId;
        public String segmentName;
        public String gradeId;
        public String gradeName;
        public String schoolYear;
        public String schoolTerm;
        public String calendarId;
        public String calendarTypeCode;
        public String calendarTypeCodeStr;
        public String isOnHoliday;
        public String holidayName;
        public String isOverdue;
        public String calendarDetailId;
        public String calendarDt;
        public int weekSchoolTerm;
        public int weekSchoolYear;
        public int id;
        public int sequnceNum;
    }
}
