/*
 * Binds BaseResponse to a list of LeaveTypeData, so the payload is that list; it adds nothing
 * else.
 */
package com.lanlador.security.dao.leave;

import com.exam.shuo.commonlib.common.BaseResponse;

import java.util.List;

public class LeaveTypeBean extends BaseResponse<List<LeaveTypeData>> {

}
