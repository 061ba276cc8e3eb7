/*
 * Holds one child's detail record, with a getter and a setter for every field and no checks or
 * conversion, so each value stays exactly as it was set. It implements Serializable, so it can be
 * put into an Intent or a Bundle as an extra. No serialVersionUID is declared, so Java computes
 * one from the class shape, and adding, removing or retyping a field changes it. A serialized copy
 * made before such a change then fails to read back.
 */
package com.lanlador.security.dao;

import java.io.Serializable;

/**
 * 孩子详情: who the child is, the class, the last reported position and the health facts.
 */
public class ChildrenDetailData implements Serializable {
    /**
     * studentId and userId are two separate ids, and neither is derived from the other here.
     */
    private String studentId;
    private String userId;
    private String userName;
    private String imagePath;
    private String gender;
    private String className;
    /**
     * Latitude and longitude are kept as text, so a map or distance caller must parse them with
     * something like Double.parseDouble and must handle a null or blank value first.
     */
    private String studentLatitude;
    private String studentLongitude;
    /**
     * A place description stored next to the coordinates, and nothing here checks that it agrees
     * with them.
     */
    private String studentLocation;
    /**
     * Height and weight are kept as text with no unit fixed by this class.
     */
    private String studentHeight;
    private String studentWeight;
    private String healthCode;
    /**
     * Heart beat, blood pressure and the allergy entry are free text, and nothing here validates
     * them.
     */
    private String studentHeartBeat;
    private String studentBloodPressure;
    private String studentAnaphylaxis;
    private String bloodTypeCode;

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

    public String getStudentLatitude() {
        return studentLatitude;
    }

    public void setStudentLatitude(String studentLatitude) {
        this.studentLatitude = studentLatitude;
    }

    public String getStudentLongitude() {
        return studentLongitude;
    }

    public void setStudentLongitude(String studentLongitude) {
        this.studentLongitude = studentLongitude;
    }

    public String getStudentLocation() {
        return studentLocation;
    }

    public void setStudentLocation(String studentLocation) {
        this.studentLocation = studentLocation;
    }

    public String getStudentHeight() {
        return studentHeight;
    }

    public void setStudentHeight(String studentHeight) {
        this.studentHeight = studentHeight;
    }

    public String getStudentWeight() {
        return studentWeight;
    }

    public void setStudentWeight(String studentWeight) {
        this.studentWeight = studentWeight;
    }

    public String getHealthCode() {
        return healthCode;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }

    public String getStudentHeartBeat() {
        return studentHeartBeat;
    }

    public void setStudentHeartBeat(String studentHeartBeat) {
        this.studentHeartBeat = studentHeartBeat;
    }

    public String getStudentBloodPressure() {
        return studentBloodPressure;
    }

    public void setStudentBloodPressure(String studentBloodPressure) {
        this.studentBloodPressure = studentBloodPressure;
    }

    public String getStudentAnaphylaxis() {
        return studentAnaphylaxis;
    }

    public void setStudentAnaphylaxis(String studentAnaphylaxis) {
        this.studentAnaphylaxis = studentAnaphylaxis;
    }

    public String getBloodTypeCode() {
        return bloodTypeCode;
    }

    public void setBloodTypeCode(String bloodTypeCode) {
        this.bloodTypeCode = bloodTypeCode;
    }
}
