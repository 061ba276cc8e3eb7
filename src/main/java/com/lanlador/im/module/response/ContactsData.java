/*
 * Holds what one class contact carries: user id, name, mobile phone, photo URL and
 * studentParentTypeCode, each a string with a plain getter and setter.
 */
package com.lanlador.im.module.response;

/**
 * One person of a class: a teacher (studentParentTypeCode "teacher") or a parent.
 */
public class ContactsData {
    private String userId;
    private String userName;
    /**
     * Kept as a string, so leading zeros or a plus sign stay as received.
     */
    private String mobilePhone;
    private String photoUrl;
    /**
     * A text code rather than a flag, so telling a teacher from a parent takes a string
     * comparison.
     */
    private String studentParentTypeCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getStudentParentTypeCode() {
        return studentParentTypeCode;
    }

    public void setStudentParentTypeCode(String studentParentTypeCode) {
        this.studentParentTypeCode = studentParentTypeCode;
    }
}
