package com.lanlador.user.dao;

import com.common.business.BaseDao;

import java.util.List;

/**
 * Reply of URLS.USER_FAMILY_MEMBER: the family members of the user.
 */
public class FamilyMemberBean extends BaseDao {
    public List<DataDao> data;

    public static class DataDao {
        public String imagePath;
        public String userName;
        /** How the member is related to the children, e.g. "爷爷". */
        public String relation;
    }
}
