/*
 * Wraps one GroupDetailBean with a resultCode and a message, both strings, as in ContactsResponse
 * and SearchResponse, rather than BaseRespond's int code.
 */
package com.lanlador.im.module.response;

/**
 * Answer of GRPUP_MEMBER_DETAIL.
 */
public class GroupDetailResponse {
    private String resultCode;
    private String message;
    private GroupDetailBean data;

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

    public GroupDetailBean getData() {
        return data;
    }

    public void setData(GroupDetailBean data) {
        this.data = data;
    }
}
