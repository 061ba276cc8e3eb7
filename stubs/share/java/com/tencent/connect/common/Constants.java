package com.tencent.connect.common;

/** Stand-in for the QQ open SDK's request codes (see com.tencent.tauth.Tencent). */
public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
}
