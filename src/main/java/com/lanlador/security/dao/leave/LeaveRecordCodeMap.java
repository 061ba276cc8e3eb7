/*
 * A code entry holding an id, a type id, a description, a font color, a version, status and dates,
 * all private Strings reached only through plain getters and setters that store and return values
 * unchanged. It is a smaller form of the code map classes nested in LeaveRecordBean: it has no
 * codeSeq, imagePath or updatedBy, and its dates are Strings rather than longs.
 */
package com.lanlador.security.dao.leave;

import java.io.Serializable;

public class LeaveRecordCodeMap implements Serializable {

    private String codeId;

    private String codetypeId;

    private String codeDesc;

    private String fontColor;

    private String version;

    private String isDeleted;

    private String status;

    private String createdDt;

    private String updatedDt;

    /**
     * Accessors follow no field order; each returns or stores its field directly, accepting null
     * and checking nothing.
     */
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
