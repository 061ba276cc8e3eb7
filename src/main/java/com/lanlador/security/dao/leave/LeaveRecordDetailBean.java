/*
 * Binds BaseResponse to LeaveRecordDetailData, so the response's payload is one leave-detail
 * object; it adds nothing of its own.
 */
package com.lanlador.security.dao.leave;

import com.exam.shuo.commonlib.common.BaseResponse;

public class LeaveRecordDetailBean extends BaseResponse<LeaveRecordDetailData> {
}
