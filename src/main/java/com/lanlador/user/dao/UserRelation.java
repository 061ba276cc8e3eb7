package com.lanlador.user.dao;

/**
 * Reply to "is this parent bound to a child": "000000" in {@code resultCode} means bound.
 */
public class UserRelation {
    private String resultCode;
    private String message;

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

    @Override
    public String toString() {
        return "UserRelation{resultCode='" + resultCode + "', message='" + message + "'}";
    }
}
