/*
 * Response wrapper extending BaseDao for the details of one authorization. AuthorizeDetail carries
 * the effective, expiry and published dates, the student, class, grade, segment and school, the
 * delegate, status and schedule codes with their Str companions, and the class master teacher. The
 * nested StudGranttranPeopleVODao holds a person record with its own transferId and audit fields.
 */
package com.lanlador.zkzx.center.bean.authorize;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

public class AuthorizeDetailBean extends BaseDao {

    /**
     * The fastjson annotation binds this field to the JSON key data by its name attribute, so
     * renaming the Java field keeps the mapping as long as the attribute stays the same.
     */
    @JSONField(name = "data")
    public AuthorizeDetail data;


    public static class AuthorizeDetail {

        public String effectiveDt;
        public String expiryDt;
        public String publishedDt;
        public String publishedPhonenum;
        public String createdDt;
        public String createdBy;
        public String updatedDt;
        public String updatedBy;
        public String isDeleted;
        public int version;
        public String transferId;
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
        public String studentName;
        public String gtDelegateTypeCode;
        /**
         * The code and its Str companion are separate strings, and nothing here keeps them
         * consistent.
         */
        public String gtDelegateTypeCodeStr;
        public String gtStatusCode;
        public String gtStatusCodeStr;
        public String gtScheduleTypeCode;
        public String appId;
        public String appOrgId;
        public String schoolorgAddress;
        public String classMasterTeacherId;
        public String classMasterTeacherName;
        public String classOverDt;
        public String studentUserId;
        public StudGranttranPeopleVODao studGranttranPeopleVO;
        /**
         * Wildcard element type, so items come out as Object and must be cast.
         */
        public List<?> statusList;

        /**
         * Shares its simple name with the nested class in AuthorizationMessageBean, but this one
         * is not Serializable and adds ids, transferId and audit fields.
         */
        public static class StudGranttranPeopleVODao {

            public String granttranPeopleId;
            public String peopleName;
            public String gender;
            public String peoplePhonenum;
            public String verificationNums;
            public String peopleRemark;
            public String transferId;
            public String createdDt;
            public String createdBy;
            public String updatedDt;
            public String updatedBy;
            public String isDeleted;
            public int version;
            public String appId;
            public String appOrgId;
        }
    }
}
