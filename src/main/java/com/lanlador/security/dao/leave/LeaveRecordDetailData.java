package com.lanlador.security.dao.leave;

import java.io.Serializable;

/**
 * Holds the details of one leave request: the student's identity, picture and class; the leave
 * type and status, each as a code with a text form; dates, content, image path, day count and a
 * status code map. Every field has a plain getter and setter that store and return values
 * unchanged, with no checks and no derived values. teacherName is the one public field, so it can
 * be set either directly or through its setter, and both reach the same storage.
 */
public class LeaveRecordDetailData implements Serializable {
    private String studentGender;
    private String studentLeaveOperateType;
    private String schoolId;
    private String studentName;
    private String studentId;
    private String headPicture;
    private String className;
    private String studentLeaveTypeCodeStr;
    private String studentLeaveTypeCode;
    private String effectiveDt;
    private String expiryDt;
    /**
     * The status code is an int here but a String in LeaveRecordItem and LeaveRecordBean, so the
     * same code can't be passed between them without conversion.
     */
    private int studentLeaveStatusCode;
    private String studentLeaveStatusCodeStr;
    private String content;
    private String imagePath;
    private String leaveId;
    private String leaveTitle;
    /**
     * An int, so it holds whole days only; LeaveRecordBean keeps dayNum as a double and
     * LeaveStudentDataBean as a String.
     */
    private int dayNum;
    /**
     * Uses the shared LeaveRecordCodeMap rather than a nested class, and unlike LeaveRecordItem
     * there is no matching type code map here.
     */
    private LeaveRecordCodeMap studentLeaveStatusCodeMap;
    /**
     * Public while the other fields are private, so callers may bypass setTeacherName.
     */
    public String teacherName;

    public String getStudentLeaveTypeCodeStr() {
        return studentLeaveTypeCodeStr;
    }

    public void setStudentLeaveTypeCodeStr(String studentLeaveTypeCodeStr) {
        this.studentLeaveTypeCodeStr = studentLeaveTypeCodeStr;
    }

    public String getStudentLeaveTypeCode() {
        return studentLeaveTypeCode;
    }

    public void setStudentLeaveTypeCode(String studentLeaveTypeCode) {
        this.studentLeaveTypeCode = studentLeaveTypeCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStudentLeaveOperateType() {
        return studentLeaveOperateType;
    }

    public void setStudentLeaveOperateType(String studentLeaveOperateType) {
        this.studentLeaveOperateType = studentLeaveOperateType;
    }

    public String getStudentGender() {
        return studentGender;
    }

    public void setStudentGender(String studentGender) {
        this.studentGender = studentGender;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLeaveTitle() {
        return leaveTitle;
    }

    public void setLeaveTitle(String leaveTitle) {
        this.leaveTitle = leaveTitle;
    }

    /**
     * Returns 0 when the day count was never set.
     */
    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public String getEffectiveDt() {
        return effectiveDt;
    }

    public void setEffectiveDt(String effectiveDt) {
        this.effectiveDt = effectiveDt;
    }

    public String getExpiryDt() {
        return expiryDt;
    }

    public void setExpiryDt(String expiryDt) {
        this.expiryDt = expiryDt;
    }

    public int getStudentLeaveStatusCode() {
        return studentLeaveStatusCode;
    }

    public void setStudentLeaveStatusCode(int studentLeaveStatusCode) {
        this.studentLeaveStatusCode = studentLeaveStatusCode;
    }

    public String getStudentLeaveStatusCodeStr() {
        return studentLeaveStatusCodeStr;
    }

    public void setStudentLeaveStatusCodeStr(String studentLeaveStatusCodeStr) {
        this.studentLeaveStatusCodeStr = studentLeaveStatusCodeStr;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through it show in this
     * instance; it is null until set.
     */
    public LeaveRecordCodeMap getStudentLeaveStatusCodeMap() {
        return studentLeaveStatusCodeMap;
    }

    /**
     * Keeps the reference passed in; a null argument is stored as is.
     */
    public void setStudentLeaveStatusCodeMap(LeaveRecordCodeMap studentLeaveStatusCodeMap) {
        this.studentLeaveStatusCodeMap = studentLeaveStatusCodeMap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
