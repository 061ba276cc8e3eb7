/*
 * Holds one feed entry with head path, name, text, time and string lists.
 */
package com.lanlador.security.dao;

import com.common.business.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class DynamicConditionBeanB extends BaseDao {

    public String headPath;
    public String content;
    public String name;
    public String time;
    public List<String> others;
    /**
     * Starts as an empty list, so items can be added at once; others starts null.
     */
    public List<String> picture=new ArrayList<>();
}
