/*
 * Room type converters that turn a moment's image and circle lists into JSON text with fastjson
 * and back again; null passes through in both directions, so a null list is stored as a null
 * column.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Stores the image and circle lists of a moment as JSON text.
 */
public class DynamicConverters {

    @TypeConverter
    public static String fromImages(List<DynamicCondition.Image> images) {
        return images == null ? null : JSON.toJSONString(images);
    }

    @TypeConverter
    public static List<DynamicCondition.Image> toImages(String json) {
        // Parsing with the element class yields Image objects, which DynamicCondition.equals can
        // then compare by url.
        return json == null ? null : JSON.parseArray(json, DynamicCondition.Image.class);
    }

    @TypeConverter
    public static String fromSysCircles(List<DynamicCondition.SysCircle> circles) {
        return circles == null ? null : JSON.toJSONString(circles);
    }

    @TypeConverter
    public static List<DynamicCondition.SysCircle> toSysCircles(String json) {
        return json == null ? null : JSON.parseArray(json, DynamicCondition.SysCircle.class);
    }
}
