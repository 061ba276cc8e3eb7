/*
 * Holds one page of campus news: data gives the total, size, current and pages counters along with
 * the records list.
 */
package com.lanlador.security.dao.authorize;

import com.common.business.BaseDao;

import java.util.List;

/**
 * 校园动态
 *
 */

public class AuthorizeCampusBean extends BaseDao {

    public AuthorizeCampusData data;


    public static class AuthorizeCampusData {

        public int total;
        public int size;
        public int current;
        public int pages;
        public List<NewsContentItem> records;
    }

 public static class NewsContentItem {

        public String articleId;
        public String title;
        /**
         * Starts as an empty string, so it is only null if set to null.
         */
        public String publishedDt="";
        public String commentNum;
        public String checkedDt;
        public String checker;
    }
}
