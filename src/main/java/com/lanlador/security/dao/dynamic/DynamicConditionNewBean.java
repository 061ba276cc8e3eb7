/*
 * Holds one page of new feed data as page-level lists: conditions, praises and comments sit in
 * three separate lists rather than grouped per item as in DynamicConditionHistoryBean, and a
 * fourth list carries timeline events. This class itself holds no link between entries of
 * different lists.
 */
package com.lanlador.security.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

import java.util.List;

public class DynamicConditionNewBean extends BaseDao {
    public DataDao data;

    public static class DataDao {
        public int pageIndex;
        public boolean flushAgain;

        public List<DynamicCondition> momentEoList;

        public List<DynamicPraise> momentPraiseEoList;

        public List<DynamicComment> momentCommentEoList;

        public List<UserTimeLineEoListDao> userTimeLineEoList;

        /**
         * One timeline event; its users list holds only user ids, each wrapped in its own UsersDao
         * object.
         */
        public static class UserTimeLineEoListDao {
            /**
             * createTime and updateTime are longs that read 0 when unset, unlike the String date
             * fields in the other beans shown.
             */
            public long createTime;
            public String bid;
            public String feedId;
            public int state;
            public int actionType;
            public List<UsersDao> users;
            public String fromUser;
            public int feedType;
            public String docType;
            public long updateTime;

            public static class UsersDao{
                public String userId;
            }
        }
    }
}
