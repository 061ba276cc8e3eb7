/*
 * Holds the detail of one authorization: the student, school, grade, segment and class it belongs
 * to, the grant type, status and date fields, and a nested record of the person it was granted to.
 * The fastjson JSONField annotation binds data to the JSON key data. Nothing here parses or checks
 * values; each field keeps whatever the mapper or caller sets.
 */
package com.lanlador.security.dao.authorize;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

public class AuthorizeDetailBean extends BaseDao {

    @JSONField(name = "data")
    public AuthorizeDetail data;


    public static class AuthorizeDetail {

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
        public String classMasterTeacherId;
        public String classMasterTeacherName;
        public String gtDelegateTypeCode;
        public String gtDelegateTypeCodeStr;
        /**
         * Dates such as publishedDt, expiryDt and classOverDt are strings, so they must be parsed
         * before they can be ordered or compared.
         */
        public String publishedDt;
        public String expiryDt;
        public String gtScheduleTypeCode;
        public String gtStatusCode;
        public String gtStatusCodeStr;
        public String publishedPhonenum;
        public StudGranttranPeopleVODao studGranttranPeopleVO;
        public String classOverDt;
        public String schoolorgAddress;
        /**
         * The element type is left open, so each element must be checked or cast before use.
         */
        public List<?> statusList;
        /**
         * Unlike the class of the same name in AuthorizationMessageBean, this one carries audit
         * and id fields and is not Serializable.
         */
        public static class StudGranttranPeopleVODao {

            public String isDeleted;
            public int version;
            public String createdBy;
            public String createdDt;
            public String updatedBy;
            public String updatedDt;
            public String granttranPeopleId;
            public String transferId;
            public String appId;
            public String appOrgId;
            public String peopleName;
            public String peoplePhonenum;
            public String peopleRemark;
            public String verificationNums;
            public String gender;
        }
    }
}
