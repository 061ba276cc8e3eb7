// Stand-in for XUpdate (com.xuexiang.xupdate): asks the server whether a newer version exists.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateChecker {

    void onBeforeCheck();

    void checkVersion(boolean isGet, String url, Map<String, Object> params, IUpdateProxy updateProxy);

    /** Called when the request is over, on success and on error alike. */
    void onAfterCheck();

    void processCheckResult(String result, IUpdateProxy updateProxy);
}
