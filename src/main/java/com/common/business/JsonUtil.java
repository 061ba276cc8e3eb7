package com.common.business;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads the parts of the server's envelope ({@code resultCode}, {@code message}, {@code data})
 * from a parsed reply.
 */
public class JsonUtil {

    private JsonUtil() {
    }

    public static boolean isSuccessful(JSONObject json) {
        return "000000".equals(json.getString("resultCode"));
    }

    public static boolean hasData(JSONObject json) {
        return json.get("data") != null;
    }

    public static Object getData(JSONObject json) {
        return json.get("data");
    }

    public static String getMessage(JSONObject json) {
        return json.getString("message");
    }
}
