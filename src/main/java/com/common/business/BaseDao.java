package com.common.business;

/**
 * Envelope shared by the server's JSON answers. Subclasses declare their own {@code data}.
 */
public class BaseDao {
    public String resultCode;
    public String message;

    public boolean isSuccess() {
        return "000000".equals(resultCode);
    }
}
