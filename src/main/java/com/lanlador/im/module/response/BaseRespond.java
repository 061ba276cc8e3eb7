package com.lanlador.im.module.response;

/**
 * The status part of every IM reply: code 10000 (ImStatus.C10000) is success, msg says what
 * happened.
 */
public class BaseRespond {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
