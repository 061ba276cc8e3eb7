/*
 * Carries a list of DynamicUser entities in data on top of what BaseDao declares.
 */
package com.lanlador.security.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;

import java.util.List;

public class DynamicUserBean extends BaseDao {
    public List<DynamicUser> data;
}
