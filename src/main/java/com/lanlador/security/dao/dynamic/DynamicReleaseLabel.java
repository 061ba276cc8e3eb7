/*
 * Holds a list of circle labels, each with a name, an id and a selection flag.
 */
package com.lanlador.security.dao.dynamic;

import com.common.business.BaseDao;

import java.util.List;

public class DynamicReleaseLabel extends BaseDao {
    public List<DataDao> data;

    public static class DataDao{
        public String sysCircleName;
        public String sysCircleId;
        /**
         * Starts false on every new entry, so a label counts as unselected until code sets it.
         */
        public boolean isSelect = false;
    }
}
