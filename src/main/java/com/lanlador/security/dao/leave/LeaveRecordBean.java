/*
 * Holds a leave-record response. Its data carries two counters, sickLeaveCount and leaveCount,
 * beside a page object whose records list holds one entry per leave request. Each record keeps its
 * type and its status twice: as a code with a text form, and as a nested code map object. The two
 * map classes have identical fields but are separate types. Nothing here computes or checks
 * values, so counts, page numbers and records agree only as far as what fills them makes them
 * agree.
 */
package com.lanlador.security.dao.leave;

import com.common.business.BaseDao;

import java.util.List;

public class LeaveRecordBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        /**
         * An int, so an absent count reads as 0.
         */
        public int sickLeaveCount;

        public StudentLeavePtVOPageDao studentLeavePtVOPage;

        public static class StudentLeavePtVOPageDao{
            /**
             * The paging ints all default to 0, so a page object never filled shows current 0 and
             * total 0 rather than null.
             */
            public int current;
            public int pages;
            public int size;
            public int total;
            public List<RecordsDao> records;


            public static class RecordsDao{
                public String leaveId;
                public String userId;
                public String studentId;
                public String studentLeaveStatusCodeStr;
                public String studentLeaveTypeCodeStr;

                public String studentLeaveOperateType;

                public String effectiveDt;
                public String expiryDt;
                public String studentLeaveTypeCode;
                public String content;
                public int version;
                public String schoolId;
                public String imagePath;
                public String studentLeaveStatusCode;
                public String createdBy;
                public String createdDt;
                public String updatedDt;
                /**
                 * A double, so a value such as 0.5 fits here, while LeaveRecordDetailData and
                 * LeaveRecordItem keep dayNum as an int and LeaveStudentDataBean as a String.
                 */
                public double dayNum;

                public String approveContent;
                public String approvedDt;
                public String approvedUserId;
                public String approvedUserName;
                public String headPicture;

                /**
                 * A list of paths kept beside the single imagePath String; this class stores both
                 * and derives neither from the other.
                 */
                public List<String> imagPathList;
                public String className;
                public String classId;

                public String studentName;
                public String userName;

                public String isNeedLeaderApprove;

                public StudentLeaveTypeCodeMapDao studentLeaveTypeCodeMap;
                public static class StudentLeaveTypeCodeMapDao{
                    public String codeId;
                    public String codetypeId;
                    public String codeDesc;
                    public int codeSeq;
                    public String imagePath;
                    public String fontColor;
                    public String version;
                    public String isDeleted;
                    public String status;
                    /**
                     * Dates in both code maps are longs, while the record's own createdDt and
                     * updatedDt are Strings.
                     */
                    public long createdDt;
                    public String updatedBy;
                    public long updatedDt;
                }

                public StudentLeaveStatusCodeMapDao studentLeaveStatusCodeMap;

                public static class StudentLeaveStatusCodeMapDao{
                    public String codeId;
                    public String codetypeId;
                    public String codeDesc;
                    public int codeSeq;
                    public String imagePath;
                    public String fontColor;
                    public String version;
                    public String isDeleted;
                    public String status;
                    public long createdDt;
                    public String updatedBy;
                    public long updatedDt;
                }

                public String schoolName;
                public String segmentId;
                public String segmentName;
                public String gradeName;
                public String gradeId;

                public String studentUserId;
                /**
                 * An int rather than a boolean, so it accepts any int value, and 0 when unset.
                 */
                public int isActual;
            }

        }


        /**
         * Declared after the nested class but still a field of DataDao, next to sickLeaveCount; it
         * also reads 0 when absent.
         */
        public int leaveCount;


    }
}
