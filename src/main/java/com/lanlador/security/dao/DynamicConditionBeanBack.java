/*
 * Describes a feed response as a nested tree: data holds a record list of moments, and each moment
 * carries its circles, images, praises and comments. The tree is made only of public fields with
 * no logic. None of its lists is initialised, so each stays null until assigned.
 */
package com.lanlador.security.dao;

import com.common.business.BaseDao;

import java.util.List;

public class DynamicConditionBeanBack extends BaseDao {

    public DataDao data;


    public static class DataDao {
        public List<MomentEoListDao> record;

        public static class MomentEoListDao {

            public String name;
            public String content;
            public String createTime;
            public String headPath;
            /**
             * These counts are separate fields and are not derived from the sizes of
             * momentPraiseEoList or momentCommentEoList.
             */
            public int praiseCount;
            public int commentCount;
            public List<SysCircleDao> sysCircle;
            public List<ImagesDao> images;
            public List<MomentPraiseEoListDao> momentPraiseEoList;
            public List<MomentCommentEoListDao> momentCommentEoList;
            public boolean collect;
            public static class SysCircleDao {
                /**
                 * sysCircleId : 3A5581E6C96C47FC8FB7B5DC1C645902
                 * sysCircleName : 1班
                 */

                public String sysCircleId;
                public String sysCircleName;
            }
            public static class ImagesDao {
                public int index;
                public String url;
            }
            public static class MomentPraiseEoListDao {

                public String bid;
                public String momentId;
                public String userId;
                public String headPath;
                /**
                 * createTime is a long here, while the moment and comment createTime fields are
                 * strings, so the same name needs different handling in each class.
                 */
                public long createTime;
                public int state;
                public long updateTime;
                public String docType;
            }

            public static class MomentCommentEoListDao {

                public String bid;
                public String momentId;
                public int state;
                public String userId;
                public String userHead;
                public String toUserId;
                public String content;
                public String userName;
                public String docType;
                public long updateTime;
                public String createTime;
            }
        }

    }
}
