/*
 * Holds one leave entry for a list: an id, a date range, a title, a day count, and the type and
 * status, each as a code, a text form and a LeaveRecordCodeMap. All fields are private, with plain
 * getters and setters that neither check nor derive values. A code, its text form and its map are
 * set independently, so they match only if whatever fills them keeps them aligned.
 */
package com.lanlador.security.dao.leave;

import java.io.Serializable;

public class LeaveRecordItem implements Serializable {

    private String leaveId;

    private String effectiveDt;

    private String expiryDt;

    private String studentLeaveTypeCode;

    private String leaveTitle;

    /**
     * An int, so it reads 0 when unset and holds no fractional days.
     */
    private int dayNum;


    /**
     * A String here, while LeaveRecordDetailData stores the status code as an int.
     */
    private String studentLeaveStatusCode;

    private String studentLeaveStatusCodeStr;

    private String studentLeaveTypeCodeStr;

    /**
     * Both maps use the same LeaveRecordCodeMap type, one for status and one for type; each stays
     * null until its setter runs.
     */
    private LeaveRecordCodeMap studentLeaveStatusCodeMap;

    private LeaveRecordCodeMap studentLeaveTypeCodeMap;

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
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

    public String getLeaveTitle() {
        return leaveTitle;
    }

    public void setLeaveTitle(String leaveTitle) {
        this.leaveTitle = leaveTitle;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public String getStudentLeaveStatusCode() {
        return studentLeaveStatusCode;
    }

    public void setStudentLeaveStatusCode(String studentLeaveStatusCode) {
        this.studentLeaveStatusCode = studentLeaveStatusCode;
    }

    public String getStudentLeaveStatusCodeStr() {
        return studentLeaveStatusCodeStr;
    }

    public void setStudentLeaveStatusCodeStr(String studentLeaveStatusCodeStr) {
        this.studentLeaveStatusCodeStr = studentLeaveStatusCodeStr;
    }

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

    /**
     * Returns the stored map itself, so edits made through it change this item.
     */
    public LeaveRecordCodeMap getStudentLeaveStatusCodeMap() {
        return studentLeaveStatusCodeMap;
    }

    public void setStudentLeaveStatusCodeMap(LeaveRecordCodeMap studentLeaveStatusCodeMap) {
        this.studentLeaveStatusCodeMap = studentLeaveStatusCodeMap;
    }

    public LeaveRecordCodeMap getStudentLeaveTypeCodeMap() {
        return studentLeaveTypeCodeMap;
    }

    public void setStudentLeaveTypeCodeMap(LeaveRecordCodeMap studentLeaveTypeCodeMap) {
        this.studentLeaveTypeCodeMap = studentLeaveTypeCodeMap;
    }
}
