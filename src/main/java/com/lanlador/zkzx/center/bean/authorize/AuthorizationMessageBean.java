/*
 * Serializable holder for one authorization message: the student and user ids, the student name,
 * the delegate type code, the published phone number, the effective date, a head picture and a
 * nested person record. The fields are public, and each getter and setter reads or writes its
 * field directly, so both routes reach the same state. headPicture has no accessor pair and can
 * only be reached through the field. The nested person class is Serializable too, and Java
 * serialization requires that for the whole object graph, studGranttranPeopleVO included, to be
 * written.
 */
package com.lanlador.zkzx.center.bean.authorize;

import java.io.Serializable;

public class AuthorizationMessageBean implements Serializable {

    public String studentId;
    public String userId;
    public String studentName;
    public String gtDelegateTypeCode;
    public String publishedPhonenum;
    public String effectiveDt;
    /**
     * Null until set, so code that reads its fields has to check the reference first.
     */
    public StudGranttranPeopleVODao studGranttranPeopleVO;
    /**
     * No getter or setter exists for this field, so bean-style tools that go through accessors
     * will not see it.
     */
    public String headPicture;

    public String getPublishedPhonenum() {
        return publishedPhonenum;
    }

    public void setPublishedPhonenum(String publishedPhonenum) {
        this.publishedPhonenum = publishedPhonenum;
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

    public String getGtDelegateTypeCode() {
        return gtDelegateTypeCode;
    }

    public void setGtDelegateTypeCode(String gtDelegateTypeCode) {
        this.gtDelegateTypeCode = gtDelegateTypeCode;
    }

    public String getEffectiveDt() {
        return effectiveDt;
    }

    public void setEffectiveDt(String effectiveDt) {
        this.effectiveDt = effectiveDt;
    }

    public StudGranttranPeopleVODao getStudGranttranPeopleVO() {
        return studGranttranPeopleVO;
    }

    public void setStudGranttranPeopleVO(StudGranttranPeopleVODao studGranttranPeopleVO) {
        this.studGranttranPeopleVO = studGranttranPeopleVO;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Static nested class, so it can be created without an outer instance. All six fields are
     * strings that default to null, each with a plain getter and setter.
     */
    public static class StudGranttranPeopleVODao implements Serializable {

        public String peopleName;
        public String gender;
        public String peoplePhonenum;
        public String peopleCid;
        public String verificationNums;
        public String peopleRemark;

        public String getPeopleName() {
            return peopleName;
        }

        public void setPeopleName(String peopleName) {
            this.peopleName = peopleName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPeoplePhonenum() {
            return peoplePhonenum;
        }

        public void setPeoplePhonenum(String peoplePhonenum) {
            this.peoplePhonenum = peoplePhonenum;
        }

        public String getPeopleCid() {
            return peopleCid;
        }

        public void setPeopleCid(String peopleCid) {
            this.peopleCid = peopleCid;
        }

        public String getVerificationNums() {
            return verificationNums;
        }

        public void setVerificationNums(String verificationNums) {
            this.verificationNums = verificationNums;
        }

        public String getPeopleRemark() {
            return peopleRemark;
        }

        public void setPeopleRemark(String peopleRemark) {
            this.peopleRemark = peopleRemark;
        }
    }
}
