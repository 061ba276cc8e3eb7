// Stand-in for flutter_boost (com.idlefish.flutterboost): URL helper.
package com.idlefish.flutterboost;

import java.util.Map;

public final class Utils {

    private Utils() {
    }

    /** url with each param appended as key=value ("?" first, or "&" when url already has a query). */
    public static String assembleUrl(String url, Map<String, Object> urlParams) {
        StringBuilder sb = new StringBuilder(url);
        if (urlParams != null) {
            for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&')
                        .append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
