package com.lanlador.security.dao;

import com.exam.shuo.commonlib.common.BaseResponse;

/**
 * 孩子健康数据接口实体
 *
 */
public class ChildrenHealthDataBean extends BaseResponse<ChildrenHealthData> {
}
