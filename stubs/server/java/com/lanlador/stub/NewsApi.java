package com.lanlador.stub;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * News articles ("news"): the list, a page at a time without the article text, and one article
 * with its text.
 */
class NewsApi {

    static void register(StubServer s) {
        s.route("GET", AccountApi.path(URLS.NEWS_LIST), true, r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("news")) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                row.remove("content");
                rows.add(row);
            }
            return CenterApi.page(CenterApi.sort(rows, r), r);
        });
        s.route("GET", AccountApi.path(URLS.NEWS_DETAIL), true, r -> {
            JSONObject article = s.find("news", "articleId", r.tail);
            if (article == null) {
                throw new StubServer.Failure("100070", "文章不存在");
            }
            return article;
        });
    }
}
