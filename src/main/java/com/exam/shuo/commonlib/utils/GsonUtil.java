package com.exam.shuo.commonlib.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON conversion of beans.
 */
public class GsonUtil {

    /** The bean as a JSON string. */
    public static String beanTojsonStr(Object bean) {
        return JSON.toJSONString(bean);
    }
}
