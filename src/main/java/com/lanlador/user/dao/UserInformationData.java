/*
 * Holds four fields of the logged-in user's profile, with plain getters and setters and no logic.
 */
package com.lanlador.user.dao;

/**
 * The logged-in user's profile, read from the user JSON that the login stored in UserHelper.
 */
public class UserInformationData {
    /**
     * Each field stays null until it is set, so a user JSON lacking one leaves that getter
     * returning null.
     */
    private String userId;
    private String userName;
    private String gender;
    private String mobilePhone;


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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
