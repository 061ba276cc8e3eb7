/*
 * Holds one leave-type code entry as plain mutable fields, with one getter and one setter per
 * field and no checks or conversions, so every value reads back exactly as it was set.
 */
package com.lanlador.security.dao.leave;

public class LeaveTypeData {
    private String codeDesc;
    private String codeId;
    /**
     * The only numeric field, so it reads as 0 until set; every other field is a String and reads
     * as null until set.
     */
    private int codeSeq;
    private String codetypeId;
    private String createdDt;
    private String fontColor;
    /**
     * Kept as text, so callers compare strings rather than test a boolean.
     */
    private String isDeleted;
    private String status;
    private String updatedDt;
    /**
     * Also text, unlike the int version fields in the other data classes.
     */
    private String version;

    public int getCodeSeq() {
        return codeSeq;
    }

    public void setCodeSeq(int codeSeq) {
        this.codeSeq = codeSeq;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getUpdatedDt() {
        return updatedDt;
    }

    public void setUpdatedDt(String updatedDt) {
        this.updatedDt = updatedDt;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getCodetypeId() {
        return codetypeId;
    }

    public void setCodetypeId(String codetypeId) {
        this.codetypeId = codetypeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
