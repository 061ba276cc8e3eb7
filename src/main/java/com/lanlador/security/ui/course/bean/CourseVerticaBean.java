/*
 * Holds three strings, a date, a content text and a foul text, each with a plain getter and
 * setter; nothing is validated or parsed, so null and empty values pass through unchanged.
 */
package com.lanlador.security.ui.course.bean;

public class CourseVerticaBean {
    private String mStrDate;
    private String mStrcontent;
    private String mStrFoul;

    public String getmStrDate() {
        return mStrDate;
    }

    public void setmStrDate(String mStrDate) {
        this.mStrDate = mStrDate;
    }

    public String getmStrcontent() {
        return mStrcontent;
    }

    public void setmStrcontent(String mStrcontent) {
        this.mStrcontent = mStrcontent;
    }

    public String getmStrFoul() {
        return mStrFoul;
    }

    public void setmStrFoul(String mStrFoul) {
        this.mStrFoul = mStrFoul;
    }
}
