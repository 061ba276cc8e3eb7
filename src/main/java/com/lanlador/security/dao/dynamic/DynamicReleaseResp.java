/*
 * Carries the single DynamicCondition returned in data on top of what BaseDao declares.
 */
package com.lanlador.security.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;

public class DynamicReleaseResp extends BaseDao {
    public DynamicCondition data;
}
