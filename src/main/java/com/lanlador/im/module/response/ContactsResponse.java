/*
 * Wraps a class contact list with a resultCode and a message. Both are strings here, unlike
 * BaseRespond's int code, so a success check compares strings.
 */
package com.lanlador.im.module.response;

import java.util.List;

/**
 * Answer of CLASS_CONTACTS: the people of a class.
 */
public class ContactsResponse {
    private String resultCode;
    private String message;
    /**
     * Stays null unless the reply sets it.
     */
    private List<ContactsData> data;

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

    public List<ContactsData> getData() {
        return data;
    }

    public void setData(List<ContactsData> data) {
        this.data = data;
    }
}
