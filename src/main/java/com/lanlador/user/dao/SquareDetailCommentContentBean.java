package com.lanlador.user.dao;

/**
 * One comment under a square post: who wrote it and what.
 */
public class SquareDetailCommentContentBean {
    private String userName;
    private String content;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
