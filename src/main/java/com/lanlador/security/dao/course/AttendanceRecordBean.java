/*
 * Describes a response whose data is a list of per-student check entries. Each entry is a flat set
 * of public fields plus one nested student preview object, with no methods, so whatever fills it
 * assigns the fields directly. It adds only the data list to what BaseDao declares.
 */
package com.lanlador.security.dao.course;

import com.common.business.BaseDao;

import java.util.List;

public class AttendanceRecordBean extends BaseDao {

    public List<DataDao> data;

    public static class DataDao{
        public String timelineCheckBytypeCode;
        public String timelineCheckDetailId;
        public String studentId;
        public String timelineCheckId;
        public String studentUserId;
        public int version;
        public String appId;
        public String createdBy;
        public String createdDt;
        public String updatedBy;
        public String updatedDt;
        public String appOrgId;
        public String studentName;
        public StudentUserPreviewVODao studentUserPreviewVO;
        public String timelineDetailName;
        public String timelineDetailId;
        /**
         * An int, so a value never set reads as 0 and can't be told apart from a real code 0; its
         * text form sits in the String timelineCheckExceptionCodeStr.
         */
        public int timelineCheckExceptionCode;
        public String checkedEndTime;
        public String checkedBeginTime;
        public String calendarDt;
        public String isNormal;
        public String timelineTypeCode;
        public String timelineTypeCodeStr;
        public String timelineCheckBytypeCodeStr;

        public String timelineCheckExceptionCodeStr;

        public static class StudentUserPreviewVODao{

            public String headPicture;
            public String gender;
            public String firstName;
            public String subjectId;
        }

    }
}
