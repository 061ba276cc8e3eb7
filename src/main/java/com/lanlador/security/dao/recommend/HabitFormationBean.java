/*
 * Holds a paged list of habit-formation assignment records beneath one DataDao object. DataDao
 * carries the paging counters and the records list, and each record nests parent and student
 * preview objects. All fields are public and start unset, so data, records and the preview objects
 * stay null until something assigns them, and callers have to check for null before walking down
 * the tree.
 */
package com.lanlador.security.dao.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class HabitFormationBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        /**
         * A separate counter from total; nothing in this class derives one from the other.
         */
        public int completedNumber;
        public int current;
        public int pages;
        public int size;
        public int total;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String appId;
            public String appOrgId;
            public String assignmentId;
            public String assignmentName;
            public String assignmentPeriodCode;
            /**
             * Each code field here has a companion field with the Str suffix, and nothing in this
             * class fills one from the other.
             */
            public String assignmentPeriodCodeStr;
            public String assignmentStatusCode;
            public String assignmentStatusCodeStr;
            public String assignmentTypeId;
            public String assignmentTypeTitle;
            public String classId;
            public String className;
            public String content;
            public String createdBy;
            public String createdDt;
            public String gradeId;
            public String gradeName;
            public String imagePath;
            public String parentId;
            public String parentName;
            public String parentUserId;
            public String schoolId;
            public String schoolName;
            public String segmentId;
            public String segmentName;
            public String studentId;
            public String studentName;
            public String studentUserId;
            public String updatedBy;
            public String updatedDt;
            /**
             * The three image fields are typed Object, so any value type can be stored in them;
             * callers must cast or check before use.
             */
            public Object bigImg;
            public Object middleImg;
            public Object smallImg;
            public String assignedDt;
            /**
             * Primitive fields default to 0, and hasCompleted defaults to false, when they are
             * never set.
             */
            public int flowerValue;
            public boolean hasCompleted;
            public int version;
            public ParentUserPreviewVODao parentUserPreviewVO;
            public StudentUserPreviewVODao studentUserPreviewVO;

            public static class ParentUserPreviewVODao {

                public String firstName;
                public String gender;
                public String subjectId;
            }

            public static class StudentUserPreviewVODao {

                public String firstName;
                public String gender;
                public String headPicture;
                public String subjectId;
            }
        }
    }
}
