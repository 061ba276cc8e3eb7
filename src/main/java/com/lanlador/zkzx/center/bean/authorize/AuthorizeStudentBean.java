/*
 * Response wrapper extending BaseDao whose data describes one student: names and ids for user,
 * class, grade, segment, school and class master teacher, plus address, gender, tempDate and
 * headPicture.
 */
package com.lanlador.zkzx.center.bean.authorize;

import com.common.business.BaseDao;

import java.io.Serializable;

public class AuthorizeStudentBean extends BaseDao {

    public DataDao data;

    /**
     * Declares Serializable itself, so DataDao can be serialized on its own.
     */
    public static class DataDao implements Serializable {
        public String userName;
        public String userId;
        public String className;
        public String classId;
        public String gradeName;
        public String gradeId;
        public String segmentId;
        public String segmentName;
        public String classMasterTeacherId;
        public String classMasterTeacherName;
        public String schoolOrgId;
        public String schoolOrgName;
        public String orgAddress;
        public String gender;
        public String tempDate;
        public String studentId;
        public String headPicture;
    }
}
