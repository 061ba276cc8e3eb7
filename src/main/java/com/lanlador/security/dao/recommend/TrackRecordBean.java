/*
 * Holds a paged list of track records for a student. A single record class carries the fields for
 * honors, pacesetters, works and comments side by side, and the int constants 1 to 4 tag which
 * kind a record is. Fields are public and start unset, except type, which starts at HONOR_TYPE.
 */
package com.lanlador.security.dao.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class TrackRecordBean extends BaseDao {

    /**
     * Values for RecordsDao.type; code that branches on type should compare against these
     * constants instead of raw numbers.
     */
    public static final int HONOR_TYPE = 1;
    public static final int PACESETTER_TYPE = 2;
    public static final int WORK_TYPE = 3;
    public static final int COMMENT_TYPE = 4;

    public DataDao data;

    public static class DataDao {

        public int current;
        public int pages;
        public int size;
        public int total;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public int version;
            /**
             * Defaults to HONOR_TYPE (1), so a record whose type is never assigned is treated as
             * an honor record by any code that switches on it.
             */
            public int type = HONOR_TYPE;

            public String appId;
            public String appOrgId;
            public String bestWorkId;
            public String classHonorId;
            public String classId;
            public String className;
            public String classPacesetterId;
            public String commentContent;
            public String commentedDt;
            public String createdBy;
            public String createdDt;
            public String gotDt;
            public String gradeId;
            public String gradeName;
            public String honorContent;
            public String honorLevelCode;
            public String honorLevelCodeStr;
            public String honorStatusCode;
            public String honorTitle;
            /**
             * As with the other code fields here, the Str companion is a separate field, and
             * nothing in this class derives it.
             */
            public String honorTypeCode;
            public String honorTypeCodeStr;
            public String imagePath;
            public String pacesetterTypeCodeStr;
            public String schoolId;
            public String schoolName;
            public String segmentId;
            public String segmentName;
            public String studentCommentId;
            public String studentCommentLevelCodeStr;
            public String studentId;
            public String studentName;
            public String studentUserId;
            public String updatedBy;
            public String updatedDt;
            public String workTitle;
            public String workTypeCodeStr;

            /**
             * Null until assigned, so it must be checked before its firstName or headPicture is
             * read.
             */
            public StudentUserPreviewVODao studentUserPreviewVO;

            public static class StudentUserPreviewVODao {

                public String firstName;
                public String gender;
                public String headPicture;
                public String subjectId;
            }
        }
    }
}
