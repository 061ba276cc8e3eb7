/*
 * Paged response extending BaseDao for assignments. data carries the paging counts, a
 * completedNumber and the records. Each record pairs an assignment's name, content, type, status
 * and period codes (the codes with Str companions) with the student's class, grade and school, the
 * parent, and preview objects for the parent and student users. Images appear twice: as the string
 * imagePath, and as bigImg, middleImg and smallImg typed only as Object.
 */
package com.lanlador.zkzx.center.bean.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class HabitFormationBean extends BaseDao {

    public DataDao data;

    public static class DataDao {
        public int current;
        public int pages;
        public int total;
        public int size;
        /**
         * Held separately from total. Nothing here derives it from the records' hasCompleted
         * flags, so the two counts are independent.
         */
        public int completedNumber;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String assignmentId;
            public String assignmentName;
            public String content;
            public String assignmentTypeId;
            public String assignmentTypeTitle;
            public String assignedDt;
            public String assignmentStatusCode;
            public String assignmentStatusCodeStr;
            public String assignmentPeriodCode;
            public String assignmentPeriodCodeStr;
            public String studentId;
            public String studentName;
            public String segmentId;
            public String segmentName;
            public String gradeId;
            public String gradeName;
            public String classId;
            public String className;
            public String schoolId;
            public String schoolName;
            public String imagePath;
            public int flowerValue;
            public String parentName;
            public String parentUserId;
            public ParentUserPreviewVODao parentUserPreviewVO;
            public String studentUserId;
            public String parentId;

            public StudentUserPreviewVODao studentUserPreviewVO;

            /**
             * Typed Object, so the runtime type is whatever the JSON parser produces, and callers
             * must check it before casting.
             */
            public Object bigImg;
            public Object middleImg;
            public Object smallImg;
            /**
             * Primitive boolean, false unless set.
             */
            public boolean hasCompleted;
            public String createdBy;
            public String createdDt;
            public String updatedBy;
            public String updatedDt;
            public int version;
            public String appId;
            public String appOrgId;

            /**
             * Unlike the student preview below, this class has no headPicture field.
             */
            public static class ParentUserPreviewVODao {
                public String gender;
                public String firstName;
                public String subjectId;
            }

            public static class StudentUserPreviewVODao {
                public String headPicture;
                public String gender;
                public String subjectId;
                public String firstName;
            }
        }
    }
}
