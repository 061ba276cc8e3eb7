package com.exam.shuo.commonlib.common;

/**
 * The server's reply envelope: {@code resultCode} ("000000" on success), {@code message} and a
 * typed {@code data}.
 */
public class BaseResponse<T> {
    private String resultCode;
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
