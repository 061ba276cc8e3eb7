package com.lanlador.user.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the children of a parent ({@code data}); "000000" in {@code resultCode} means
 * success. Serializable because the whole bean is handed on in an Intent.
 */
public class ChildrenBean implements Serializable {
    private String resultCode;
    private String message;
    private List<ChildrenData> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ChildrenData> getData() {
        return data;
    }

    public void setData(List<ChildrenData> data) {
        this.data = data;
    }
}
