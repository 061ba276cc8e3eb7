/*
 * Holds a list of recommended items, each with a title and picture string.
 */
package com.lanlador.security.dao;

import java.util.List;

public class RecommendBean {
    public List<RecommendItem> data;
    public static class RecommendItem{
        public String title;
        public String picuture;
    }
}
