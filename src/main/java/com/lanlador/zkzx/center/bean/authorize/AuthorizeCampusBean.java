/*
 * Response wrapper extending BaseDao whose data holds one page of articles: total, current, pages
 * and size describe the paging, and records lists the items.
 */
package com.lanlador.zkzx.center.bean.authorize;

import com.common.business.BaseDao;

import java.util.List;

/**
 * 校园通知
 */
public class AuthorizeCampusBean extends BaseDao {

    public AuthorizeCampusData data;

    public static class AuthorizeCampusData {

        public int total;
        public int current;
        public int pages;
        public int size;
        public List<NewsContentItem> records;
    }

    public static class NewsContentItem {
        public String articleId;
        public String title;
        public String checkedDt;
        public String checker;
        public String commentNum;
        /**
         * Starts as the empty string, so it stays non-null unless something assigns null to it.
         */
        public String publishedDt = "";
    }
}
