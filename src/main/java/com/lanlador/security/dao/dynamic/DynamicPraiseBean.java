/*
 * Carries a single DynamicPraise entity in data on top of what BaseDao declares.
 */
package com.lanlador.security.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

public class DynamicPraiseBean extends BaseDao{

    public DynamicPraise data;
}
