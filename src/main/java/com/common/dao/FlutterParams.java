/*
 * A plain holder. Only token is fixed, by the constructor, and it has no setter; each other field
 * is set one by one before the object is serialized. spaceType is a primitive int, so when it is
 * never set it reads 0, whereas the String fields stay null. No getter derives or checks a value;
 * each one returns its field as stored.
 */
package com.common.dao;

/**
 * What a Flutter page is opened with: the user's token and ids, the current child and the kind of
 * space. It travels as JSON (fastjson, through the getters) under the key "params"; unset fields
 * are left out.
 */
public class FlutterParams {
    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String token;
    private String userId;
    /**
     * Defaults to 0, not null, when setSpaceType is never called.
     */
    private int spaceType;
    private String parentId;
    private String classId;
    private String studentId;
    private String studentUserId;
    private String name;
    private String spaceUserName;
    private String spaceUserId;

    /**
     * Sets token alone; the caller fills the other fields through the setters.
     */
    public FlutterParams(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpaceUserName() {
        return spaceUserName;
    }

    public void setSpaceUserName(String spaceUserName) {
        this.spaceUserName = spaceUserName;
    }

    public String getSpaceUserId() {
        return spaceUserId;
    }

    public void setSpaceUserId(String spaceUserId) {
        this.spaceUserId = spaceUserId;
    }
}
