/*
 * Holds one student's class, school, grade, segment, teacher and profile fields in data.
 */
package com.lanlador.security.dao.authorize;

import com.common.business.BaseDao;

import java.io.Serializable;

public class AuthorizeStudentBean extends BaseDao {

    public DataDao data;


    /**
     * Only DataDao is Serializable, not the outer bean; all its fields are strings, so it can be
     * serialized on its own.
     */
    public static class DataDao implements Serializable{

        public String classId;
        public String userId;
        public String className;
        public String studentId;
        public String orgAddress;
        public String schoolOrgName;
        public String schoolOrgId;
        public String gradeId;
        public String segmentId;
        public String segmentName;
        public String gradeName;
        public String headPicture;
        public String userName;
        public String gender;
        public String classMasterTeacherName;
        public String tempDate;
        public String classMasterTeacherId;
    }
}
