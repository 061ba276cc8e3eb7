/*
 * Holds one page of feed history: a pageIndex, a flushAgain flag, and a list of items in which
 * each item keeps its DynamicCondition together with its own praise and comment lists, so the
 * pieces of one entry stay grouped.
 */
package com.lanlador.security.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

import java.util.List;

public class DynamicConditionHistoryBean extends BaseDao {
    public DataDao data;

    public static class DataDao {
        public int pageIndex;
        public boolean flushAgain;
        public List<ResultListDao> resultList;

        /**
         * One entry per feed item; its id is an int, unlike the String ids used by other beans
         * here.
         */
        public static class ResultListDao {

            public int id;

            public DynamicCondition momentEo;

            public List<DynamicPraise> momentPraiseEoList;

            public List<DynamicComment> momentCommentEoList;
        }
    }
}
