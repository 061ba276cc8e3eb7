package com.lanlador.stub;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * Crash logs that the app uploads: each one is kept with its file name and text.
 */
class CrashApi {

    static void register(StubServer s) {
        s.route("POST", AccountApi.path(URLS.CRASH_LOG_UPLOAD), false, r -> {
            byte[] log = r.parts.get("file");
            if (log == null) {
                throw new StubServer.Failure("100005", "没有日志文件");
            }
            JSONObject row = new JSONObject();
            row.put("fileName", r.fileNames.get("file"));
            row.put("text", new String(log, StandardCharsets.UTF_8));
            s.table("crashLogs").add(row);
            return null;
        });
    }
}
