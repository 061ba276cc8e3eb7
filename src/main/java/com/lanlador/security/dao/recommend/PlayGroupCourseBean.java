/*
 * Holds a list of course-class entries directly in data. Unlike the paged beans, it has no
 * current, pages, size or total counters, so the list size is the only count available. Fields are
 * public and start unset.
 */
package com.lanlador.security.dao.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class PlayGroupCourseBean extends BaseDao {

    public List<DataDao> data;

    public static class DataDao {

        public int classHourTotal;
        public int examScore;
        /**
         * The int fields read as 0 when unset, so a missing value cannot be told apart from a real
         * zero.
         */
        public int feeAmount;
        public int studyStudentLimit;
        public int version;
        public String appId;
        public String appOrgId;
        public String certImagePath;
        public String createdBy;
        public String description;
        public String effectiveDt;
        public String examEvaluation;
        public String expiryDt;
        public String gradeId;
        public String gradeName;
        public String imagePath;
        public String interestCourseClassId;
        public String interestCourseClassName;
        public String interestCourseClassStatusCode;
        public String onlineCourseId;
        public String onlineCourseName;
        public String schoolId;
        public String schoolTerm;
        public String schoolYear;
        public String segmentId;
        public String segmentName;
        public String subjectId;
        public String subjectName;
        public String teacherId;
        public String teacherName;
        public String updatedBy;
    }
}
