package com.lanlador.user.dao;

import java.util.List;

/**
 * One post of the square: a title, a text, its date (day and month apart) and its pictures.
 */
public class SquareResponse {
    private String title;
    private String content;
    /** The picture count the post states. */
    private int photoAccount;
    private String timeDate;
    private String timeMont;
    private List<String> imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPhotoAccount() {
        return photoAccount;
    }

    public void setPhotoAccount(int photoAccount) {
        this.photoAccount = photoAccount;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public String getTimeMont() {
        return timeMont;
    }

    public void setTimeMont(String timeMont) {
        this.timeMont = timeMont;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
