/*
 * Holds one authorization message: who granted it, for which student, its type code and start
 * date, plus a nested record of the person it was granted to. Every field is public and most also
 * have a getter and setter; both ways of access read and write the same field with no checks. This
 * class and its nested class are both Serializable, and all their fields are strings or the nested
 * class, so a whole instance can go through Java serialization.
 */
package com.lanlador.security.dao.authorize;

import java.io.Serializable;

/**
 * Neither this class nor its nested class declares serialVersionUID, so adding, removing or
 * retyping a field changes the computed id, and serialized data saved before the change can no
 * longer be read back.
 */
public class AuthorizationMessageBean implements Serializable {
        /**
         * publishedPhonenum : 授权人手机号
         * studentId : 学生ID
         * studentName : 学生姓名
         * gtDelegateTypeCode : 状态
         * effectiveDt : 生效时间
         * userId : 授权人用户ID
         */

        public String publishedPhonenum;
        public String studentId;
        public String studentName;
        public String gtDelegateTypeCode;
        public String effectiveDt;
        /**
         * Reached through getStudGranttranPeopleVO and setStudGranttranPeopleVO; it is null until
         * set and is serialized along with the outer object.
         */
        public StudGranttranPeopleVODao studGranttranPeopleVO;
        public String userId;
        /**
         * Unlike the other fields, this one has no getter or setter, so it can only be reached
         * through the public field.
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
         * Holds peopleName, gender, peoplePhonenum, peopleCid, verificationNums and peopleRemark
         * as strings, with the same public-field and accessor pattern as the outer class.
         */
        public static class StudGranttranPeopleVODao implements Serializable{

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
