/*
 * Mirrors the JSON nesting with two static nested classes, so a JSON mapper can fill each level
 * through its setters. Nothing is computed: every field is a String or a nested bean, stored as
 * received. Any level can be null when its key is missing, so a reader checks data and records
 * before going down to a record.
 */
package com.common.dao;

import java.util.List;

/**
 * The schools (organizations) of a student: {"resultCode", "message", "data": {"records": [...]}}.
 */
public class SchoolDoorBean {
    private String resultCode;
    private String message;
    /**
     * Stays null when the reply has no "data" object.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a mapper can create it without an enclosing SchoolDoorBean instance.
     */
    public static class DataBean {
        /**
         * Can be null or empty; the records keep the order they had in the reply.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One school of the student; it is static for the same reason as DataBean.
         */
        public static class RecordsBean {
            private String schoolOrgId;
            private String schoolOrgName;
            private String schoolOrgNameShort;
            /**
             * Kept exactly as the server sent it; no base URL is added here.
             */
            private String logoPath;

            public String getSchoolOrgId() {
                return schoolOrgId;
            }

            public void setSchoolOrgId(String schoolOrgId) {
                this.schoolOrgId = schoolOrgId;
            }

            public String getSchoolOrgName() {
                return schoolOrgName;
            }

            public void setSchoolOrgName(String schoolOrgName) {
                this.schoolOrgName = schoolOrgName;
            }

            public String getSchoolOrgNameShort() {
                return schoolOrgNameShort;
            }

            public void setSchoolOrgNameShort(String schoolOrgNameShort) {
                this.schoolOrgNameShort = schoolOrgNameShort;
            }

            public String getLogoPath() {
                return logoPath;
            }

            public void setLogoPath(String logoPath) {
                this.logoPath = logoPath;
            }
        }
    }
}
