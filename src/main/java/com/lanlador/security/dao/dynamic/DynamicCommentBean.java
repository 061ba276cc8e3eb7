/*
 * Carries a single DynamicComment entity in data on top of what BaseDao declares.
 */
package com.lanlador.security.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;

public class DynamicCommentBean extends BaseDao{
    public DynamicComment data;
}
