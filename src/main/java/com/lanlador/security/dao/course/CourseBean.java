/*
 * Subclass of BaseDao that declares nothing, so an instance holds only what BaseDao itself has.
 */
package com.lanlador.security.dao.course;

import com.common.business.BaseDao;

public class CourseBean extends BaseDao{

}
