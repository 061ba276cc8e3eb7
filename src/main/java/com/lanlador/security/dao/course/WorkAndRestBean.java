/*
 * Wraps a list of schedule entries, each with begin and end times, ids, a name, status strings and
 * its own list of tag id and name pairs; every field is public and no method works on them.
 */
package com.lanlador.security.dao.course;

import com.common.business.BaseDao;

import java.util.List;

public class WorkAndRestBean extends BaseDao{

    public List<DataDao> data;

    public static class DataDao{
        public String beginDt;
        public String endDt;
        public String id;
        public String name;
        public String resultStatus;
        public String type;
        public String timelineDetailId;
        public String status;

        /**
         * Null until assigned, so a fresh entry has no tag list rather than an empty one.
         */
        public List<TagsDao> tags;

        public static class TagsDao{
            public String tagId;
            public String tagName;
        }
    }
}
