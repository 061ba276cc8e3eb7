package com.lanlador.security.dao;

import java.io.Serializable;

/**
 * One extra field of a child's record: the field's name (e.g. "shengao") and its value.
 */
public class ChildrenHealthItem implements Serializable {
    private String fieldName;
    private String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
