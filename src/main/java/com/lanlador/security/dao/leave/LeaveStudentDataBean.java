/*
 * Collects one leave request being written, with the student's basic details and the images picked
 * for it, and moves it between Android components as a Parcelable. writeToParcel writes the
 * seventeen fields in a fixed order, and the Parcel constructor reads them back in that same
 * order; that order is the only link between the two. A field added, removed or moved in one must
 * change in the other at the same place, or every later value lands in the wrong field. CREATOR
 * gives Android the Parcel constructor, while the public no-arg constructor and the setters build
 * a bean in code.
 */
package com.lanlador.security.dao.leave;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class LeaveStudentDataBean implements Parcelable {
    //学生ID
    private   String  studentId;

    //请假事由标题
    private   String  leaveTitle;

    //请假详细事由
    private   String  content;

    //请假类型
    private   String  studentLeaveTypeCode;

    //有效（开始）日期
    private   String  effectiveDt;

    //有效（结束）日期
    private   String  expiryDt;

    //请假天数
    private   String  dayNum;

    //原请假记录的leaveId
    private   String  originalLeaveId;

    //图片路径
    private   String  imagePath;

    //请假操作人ID
    private   String  userId;

    //选择图片集合
    private   List<LocalMedia> localMediaList;

    //图片集合
    private  String  imgUrl;

    private  String headmasterName;//班主任名字

    //学生基础信息
    private String  className;//班级名称
    private String studentName;//学生名字
    private String gender;//性别
    private String headUrl;//头像地址

    /**
     * Reads fields strictly in writeToParcel's order; Parcel values carry no names, so position
     * alone decides which value goes where.
     */
    protected LeaveStudentDataBean(Parcel in) {
        studentId = in.readString();
        leaveTitle = in.readString();
        content = in.readString();
        studentLeaveTypeCode = in.readString();
        effectiveDt = in.readString();
        expiryDt = in.readString();
        // dayNum travels as a String here, unlike the int or double day counts in the other leave
        // beans.
        dayNum = in.readString();
        originalLeaveId = in.readString();
        imagePath = in.readString();
        userId = in.readString();
        // Rebuilds the list with LocalMedia.CREATOR; writeTypedList stores a null list as a
        // marker, so a null list that was written comes back null rather than empty.
        localMediaList = in.createTypedArrayList(LocalMedia.CREATOR);
        imgUrl = in.readString();
        headmasterName = in.readString();
        className = in.readString();
        studentName = in.readString();
        gender = in.readString();
        headUrl = in.readString();
    }

    /**
     * Leaves every field null, for building a bean through the setters rather than from a Parcel.
     */
    public LeaveStudentDataBean() {

    }

    /**
     * Android calls createFromParcel to rebuild a bean through the Parcel constructor, and
     * newArray to size arrays of beans; newArray returns an array of nulls.
     */
    public static final Creator<LeaveStudentDataBean> CREATOR = new Creator<LeaveStudentDataBean>() {
        @Override
        public LeaveStudentDataBean createFromParcel(Parcel in) {
            return new LeaveStudentDataBean(in);
        }

        @Override
        public LeaveStudentDataBean[] newArray(int size) {
            return new LeaveStudentDataBean[size];
        }
    };

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getLeaveTitle() {
        return leaveTitle;
    }

    public void setLeaveTitle(String leaveTitle) {
        this.leaveTitle = leaveTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStudentLeaveTypeCode() {
        return studentLeaveTypeCode;
    }

    public void setStudentLeaveTypeCode(String studentLeaveTypeCode) {
        this.studentLeaveTypeCode = studentLeaveTypeCode;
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

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getOriginalLeaveId() {
        return originalLeaveId;
    }

    public void setOriginalLeaveId(String originalLeaveId) {
        this.originalLeaveId = originalLeaveId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, so changes to it reach this bean and whatever it later
     * writes to a Parcel.
     */
    public List<LocalMedia> getLocalMediaList() {
        return localMediaList;
    }

    /**
     * Stores the given list as is; a null list is written and read back as null.
     */
    public void setLocalMediaList(List<LocalMedia> localMediaList) {
        this.localMediaList = localMediaList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHeadmasterName() {
        return headmasterName;
    }

    public void setHeadmasterName(String headmasterName) {
        this.headmasterName = headmasterName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(leaveTitle);
        dest.writeString(content);
        dest.writeString(studentLeaveTypeCode);
        dest.writeString(effectiveDt);
        dest.writeString(expiryDt);
        dest.writeString(dayNum);
        dest.writeString(originalLeaveId);
        dest.writeString(imagePath);
        dest.writeString(userId);
        // Each LocalMedia is written through its own writeToParcel, and a null list is written as
        // a marker that the reader turns back into null.
        dest.writeTypedList(localMediaList);
        dest.writeString(imgUrl);
        dest.writeString(headmasterName);
        dest.writeString(className);
        dest.writeString(studentName);
        dest.writeString(gender);
        dest.writeString(headUrl);
    }

}
