/*
 * Wraps the search hits with a string resultCode and message. The hits sit one level down, so
 * reaching them takes getData().getFriendGroupList().
 */
package com.lanlador.im.module.response;

/**
 * Answer of SEARCH_CONTANST.
 */
public class SearchResponse {
    private String resultCode;
    private String message;
    private SearchFriendBean data;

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

    public SearchFriendBean getData() {
        return data;
    }

    public void setData(SearchFriendBean data) {
        this.data = data;
    }
}
