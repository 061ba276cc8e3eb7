/*
 * Holds a news item's author, comment count, date, text and image paths.
 */
package com.lanlador.security.dao;

import java.util.List;

public class NewsBean {

    public String author;
    public String commentNum;
    public String publishedDt;
    public String content;
    public List<String> imagePathList;
}
