/*
 * Holds one week entry as week, date and time strings, plus a selection flag that starts false.
 */
package com.lanlador.security.dao;

public class CourseWeekBean {
    public String week;
    public String date;
    public String time;
    public boolean isSelect;
}
