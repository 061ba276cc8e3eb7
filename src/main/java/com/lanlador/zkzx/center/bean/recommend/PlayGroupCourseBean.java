/*
 * Response extending BaseDao whose data is a plain list of course class entries, not a paged
 * object. Each entry holds the course class and online course, grade, teacher, student limit and
 * fee, validity dates, exam evaluation and score, subject, segment, school year and term, and an
 * image path.
 */
package com.lanlador.zkzx.center.bean.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class PlayGroupCourseBean extends BaseDao {

    public List<DataDao> data;

    public static class DataDao {
        public String interestCourseClassId;
        public String interestCourseClassName;
        public String onlineCourseId;
        public String onlineCourseName;
        public String gradeId;
        public String gradeName;
        /**
         * classHourTotal, studyStudentLimit, feeAmount and examScore are primitive ints, so each
         * defaults to 0 and cannot hold a fraction.
         */
        public int classHourTotal;
        public int studyStudentLimit;
        public String teacherId;
        public String teacherName;
        public String certImagePath;
        public int feeAmount;
        public String effectiveDt;
        public String expiryDt;
        public String interestCourseClassStatusCode;
        public String examEvaluation;
        public int examScore;
        public String description;
        public String subjectId;
        public String subjectName;
        public String appId;
        public String appOrgId;
        public String createdBy;
        public String updatedBy;
        public int version;
        public String segmentId;
        public String schoolId;
        public String segmentName;
        public String schoolYear;
        public String schoolTerm;
        public String imagePath;
    }
}
