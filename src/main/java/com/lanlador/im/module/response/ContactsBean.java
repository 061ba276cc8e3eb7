/*
 * A searched person, by user id and name, plus the tick of that person's row in the list.
 */
package com.lanlador.im.module.response;

/**
 * A person in the contact search, with the row's tick.
 */
public class ContactsBean {
    private String userId;
    private String userName;
    /**
     * false by default, so a newly built bean starts unticked until setSelete(true).
     */
    private boolean selete;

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

    public boolean isSelete() {
        return selete;
    }

    public void setSelete(boolean selete) {
        this.selete = selete;
    }
}
