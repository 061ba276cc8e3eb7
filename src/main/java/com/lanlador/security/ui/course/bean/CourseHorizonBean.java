/*
 * Holds a course's name and date as plain strings, each read and written through its own getter
 * and setter with no checks or conversion.
 */
package com.lanlador.security.ui.course.bean;

public class CourseHorizonBean {

    private String CourseDate;
    private String CourseName;

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseDate() {
        return CourseDate;
    }

    public void setCourseDate(String courseDate) {
        CourseDate = courseDate;
    }
}
