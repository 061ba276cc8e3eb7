package com.lanlador.security.dao;

import com.exam.shuo.commonlib.common.BaseResponse;

/**
 * 孩子详情接口实体
 *
 */
public class ChildrenDetailDataBean extends BaseResponse<ChildrenDetailData> {
}
