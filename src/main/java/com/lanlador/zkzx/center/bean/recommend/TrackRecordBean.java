/*
 * Paged response extending BaseDao whose records hold four kinds of entry in a single class, and
 * the int type marks the kind with the constants at the end. Each record carries common student,
 * class, grade, school and audit fields, plus separate groups of fields for honors, pacesetters,
 * works and comments. Because type starts at HONOR_TYPE, a record whose type is never set counts
 * as an honor.
 */
package com.lanlador.zkzx.center.bean.recommend;

import com.common.business.BaseDao;

import java.util.List;

public class TrackRecordBean extends BaseDao {

    public DataDao data;

    public static class DataDao {
        public int total;
        public int size;
        public int current;
        public int pages;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String studentId;
            public String studentName;
            public String bestWorkId;
            public String workTitle;
            public String workTypeCodeStr;
            public String imagePath;
            public String appId;
            public String appOrgId;
            public String createdBy;
            public String createdDt;
            public String updatedBy;
            public String updatedDt;
            public int version;
            public String studentUserId;
            public StudentUserPreviewVODao studentUserPreviewVO;
            public String schoolId;
            public String schoolName;
            public String segmentId;
            public String segmentName;
            public String gradeId;
            public String gradeName;
            public String classId;
            public String className;
            /**
             * Initialized from a static constant declared further down in the outer class. Static
             * constants are ready before any instance exists, so their place in the source does
             * not matter.
             */
            public int type = HONOR_TYPE;
            public String classHonorId;
            public String honorTitle;
            public String honorContent;
            public String honorTypeCode;
            public String honorLevelCode;
            public String gotDt;
            public String honorStatusCode;
            public String honorTypeCodeStr;
            public String honorLevelCodeStr;
            public String commentedDt;
            public String commentContent;
            public String classPacesetterId;
            public String pacesetterTypeCodeStr;
            public String studentCommentLevelCodeStr;
            public String studentCommentId;

            public static class StudentUserPreviewVODao {

                public String headPicture;
                public String gender;
                public String subjectId;
                public String firstName;
            }
        }
    }

    // 1表示荣誉  2表示榜样  3表示作品  4表示评语
    public static final int HONOR_TYPE = 1;
    /**
     * These three follow HONOR_TYPE in sequence and give four distinct int codes for type, so any
     * new kind needs a value that none of them uses.
     */
    public static final int PACESETTER_TYPE = 2;
    public static final int WORK_TYPE = 3;
    public static final int COMMENT_TYPE = 4;
}
