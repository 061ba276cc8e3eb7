// Stand-in for XUpdate (com.xuexiang.xupdate): a failed step of a version check, download or install.
package com.xuexiang.xupdate.entity;

/**
 * Unlike XUpdate's UpdateError, which extends Throwable, this stub is a plain object, so it cannot
 * be thrown and carries no cause.
 */
public class UpdateError {

    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_WIFI = 2001;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int CHECK_JSON_EMPTY = 2005;
    public static final int CHECK_PARSE = 2006;
    public static final int DOWNLOAD_FAILED = 4000;
    public static final int INSTALL_FAILED = 5000;

    private final int mCode;
    private final String mMessage;

    public UpdateError(int code, String detail) {
        mCode = code;
        String text = textOf(code);
        mMessage = detail == null || detail.isEmpty() ? text : text + ":" + detail;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    private static String textOf(int code) {
        switch (code) {
            case CHECK_NET_REQUEST:
                return "查询更新失败";
            case CHECK_NO_WIFI:
                return "当前不是wifi网络，不进行更新检查";
            case CHECK_NO_NEW_VERSION:
                return "已经是最新版本";
            case CHECK_JSON_EMPTY:
                return "版本信息为空";
            case CHECK_PARSE:
                return "版本信息解析失败";
            case DOWNLOAD_FAILED:
                return "安装包下载失败";
            case INSTALL_FAILED:
                return "安装包安装失败";
            default:
                return "更新出错";
        }
    }

    @Override
    public String toString() {
        return "Code:" + mCode + ", msg:" + mMessage;
    }
}
