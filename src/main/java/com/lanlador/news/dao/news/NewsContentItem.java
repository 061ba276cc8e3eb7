/*
 * Plain holder for one article, where each field is a String with a getter and a setter and no
 * conversion or checking.
 */
package com.lanlador.news.dao.news;

/**
 * One article. Lists carry the headline fields; the detail adds the content.
 */
public class NewsContentItem {
    private String articleId;
    private String title;
    private String author;
    /**
     * The comment count and the publication time are kept as text, so a caller that needs a number
     * or a date must parse them itself and handle a null or blank value.
     */
    private String commentNum;
    private String publishedDt;
    /**
     * Stays null until it is set, so code that shows list entries should not depend on it.
     */
    private String content;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPublishedDt() {
        return publishedDt;
    }

    public void setPublishedDt(String publishedDt) {
        this.publishedDt = publishedDt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
