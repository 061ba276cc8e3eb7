/*
 * Response wrapper extending BaseDao for a list of authorization records. data gives the counts
 * agencyNum and peopleNum, the class master teacher and the school address, plus
 * vgranttransferTOList. Each entry in that list repeats most of the detail bean's fields and adds
 * publishedName.
 */
package com.lanlador.zkzx.center.bean.authorize;

import com.common.business.BaseDao;

import java.util.List;

public class AuthorizeRecordBean extends BaseDao {

    /**
     * This is a String constant, so comparing a code against it needs equals rather than ==.
     */
    public static final String ABORT_CODE = "300003";

    public DataDao data;

    public static class DataDao {

        public int agencyNum;
        public int peopleNum;
        public String classMasterTeacherId;
        public String classMasterTeacherName;
        public String schoolorgAddress;
        public List<VgranttransferTOListDao> vgranttransferTOList;

        public static class VgranttransferTOListDao {

            public String transferId;
            public String effectiveDt;
            public String expiryDt;
            public String publishedDt;
            public String publishedPhonenum;
            public String createdDt;
            public String createdBy;
            public String updatedDt;
            public String updatedBy;
            public String isDeleted;
            /**
             * Primitive int, so it defaults to 0 and can never be null, unlike the String fields
             * around it.
             */
            public int version;
            public String studentId;
            public String userId;
            public String userName;
            public String className;
            public String classId;
            public String gradeName;
            public String gradeId;
            public String schoolId;
            public String schoolName;
            public String segmentId;
            public String segmentName;
            public String publishedName;
            public String studentName;
            public String gtDelegateTypeCode;
            public String gtDelegateTypeCodeStr;
            public String gtStatusCode;
            public String gtStatusCodeStr;
            public String gtScheduleTypeCode;
            public String appId;
            public String appOrgId;
            public String studentUserId;
            /**
             * Wildcard element type, so elements are read as Object and must be cast by the
             * caller.
             */
            public List<?> statusList;
        }
    }
}
