/*
 * Plain data holder for one child as the server describes it, with a getter and setter for every
 * field and no logic of its own. ChildrenAdapter shows the name, the head picture, and the school
 * and class names.
 */
package com.lanlador.user.dao;

import java.io.Serializable;

/**
 * One child bound to the parent, as the server lists it. Passed in Intents and Bundles, hence
 * Serializable. {@code userId} is the child's own user id, {@code studentId} its student record.
 */
public class ChildrenData implements Serializable {
    /**
     * Every field is a String, which keeps the object serializable for the Intents and Bundles it
     * travels in.
     */
    private String studentId;
    private String userId;
    private String userName;
    /**
     * ChildrenAdapter loads this as a circular head picture and passes the default head drawable
     * for both of its fallback arguments.
     */
    private String imagePath;
    private String gender;
    /**
     * ChildrenAdapter joins schoolName and className with a space and treats either one as empty
     * when it is null.
     */
    private String className;
    /**
     * classId, gradeId and schoolId are held as strings and are never interpreted inside this
     * class.
     */
    private String classId;
    private String gradeId;
    private String schoolId;
    private String schoolName;
    private String segmentName;
    private String hardwareId;
    private String teacherName;
    private String teacherPhoneNum;


    /**
     * Each getter returns the stored field as is, so a field that was never set reads as null.
     * ChildrenAdapter guards only the school and class names against that.
     */
    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPhoneNum() {
        return teacherPhoneNum;
    }

    public void setTeacherPhoneNum(String teacherPhoneNum) {
        this.teacherPhoneNum = teacherPhoneNum;
    }
}
