/*
 * Status enum with two codes, 10000 for ok and 10001 for refused; each constant gives its number
 * and message through IStatus.
 */
package com.lanlador.im.common;

import com.lanlador.im.common.interfaces.IStatus;

/**
 * The codes IM replies carry in their "code" field.
 */
public enum ImStatus implements IStatus {
    C10000(10000, "ok"),
    C10001(10001, "refused");

    private final int code;
    private final String msg;

    ImStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
