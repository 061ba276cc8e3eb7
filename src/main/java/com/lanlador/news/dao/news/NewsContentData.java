/*
 * Holds one page of a paged article list, with a getter and a setter for each field and no checks,
 * so every value stays exactly as it was last set.
 */
package com.lanlador.news.dao.news;

import java.util.List;

/**
 * One page of articles: the records and the paging counters.
 */
public class NewsContentData {
    /**
     * Nothing here ties total, pages, size and current to each other or to the length of records,
     * and records stays null until it is set.
     */
    private int total;
    private int current;
    private int pages;
    private int size;
    private List<NewsContentItem> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<NewsContentItem> getRecords() {
        return records;
    }

    public void setRecords(List<NewsContentItem> records) {
        this.records = records;
    }
}
