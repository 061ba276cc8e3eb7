/*
 * Holds a record list response: counts of agencies and people, the class master teacher and school
 * address, and one entry per transfer.
 */
package com.lanlador.security.dao.authorize;

import com.common.business.BaseDao;

import java.util.List;

public class AuthorizeRecordBean extends BaseDao {

    /**
     * This is a String, so compare it with equals rather than ==.
     */
    public static final String ABORT_CODE = "300003";

    public DataDao data;


    public static class DataDao {

        /**
         * Both counts are plain fields and are not derived from the size of vgranttransferTOList.
         */
        public int agencyNum;
        public int peopleNum;
        public String classMasterTeacherId;
        public String classMasterTeacherName;
        public String schoolorgAddress;
        public List<VgranttransferTOListDao> vgranttransferTOList;


        /**
         * Shares most fields with AuthorizeDetail but adds publishedName and has no granted-person
         * record, classOverDt or school address; the class master teacher fields sit on DataDao
         * instead.
         */
        public static class VgranttransferTOListDao {

            public String isDeleted;
            public int version;
            public String createdBy;
            public String createdDt;
            public String updatedBy;
            public String updatedDt;
            public String appOrgId;
            public String transferId;
            public String appId;
            public String studentUserId;
            public String studentId;
            public String studentName;
            public String userId;
            public String userName;
            public String effectiveDt;
            public String schoolId;
            public String schoolName;
            public String gradeId;
            public String gradeName;
            public String segmentId;
            public String segmentName;
            public String classId;
            public String className;
            public String gtDelegateTypeCode;
            public String gtDelegateTypeCodeStr;
            public String publishedDt;
            public String expiryDt;
            public String gtScheduleTypeCode;
            public String gtStatusCode;
            public String gtStatusCodeStr;
            public String publishedPhonenum;
            public String publishedName;
            public List<?> statusList;
        }
    }
}
