/*
 * Runs on the IntentService worker thread, so the blocking HttpURLConnection calls in upload can
 * be made here. onHandleIntent lists the folder and calls upload once per regular file. upload
 * streams that file between a part header and a closing boundary, reads the reply through read,
 * and maps it onto BaseDao. When upload returns false or throws, the file stays in the folder, so
 * a later intent for the same folder sends it again.
 */
package com.common.crash;

import android.app.IntentService;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.utils.Logger;
import com.common.business.BaseDao;
import com.common.constant.URLS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads the crash logs of the folder given as the "filePath" extra, one multipart POST (part
 * "file") per file to {@link URLS#CRASH_LOG_UPLOAD}, and deletes each file the server accepted
 * (HTTP 2xx with resultCode "000000"). A missing folder means there is nothing to upload.
 */
public class UploadIntentService extends IntentService {
    private static final String TAG = "UploadIntentService";
    /**
     * Built once, when the class loads, from System.nanoTime in hex, and shared by every upload in
     * the process. Multipart framing holds only while this string does not occur inside a log
     * file's bytes.
     */
    private static final String BOUNDARY = "----crashlog" + Long.toHexString(System.nanoTime());

    public UploadIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String path = intent.getStringExtra("filePath");
        if (path == null) {
            return;
        }
        // listFiles returns null when the path is not a directory or cannot be read, not only when
        // it is missing.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are skipped, not walked into.
            if (!file.isFile()) {
                continue;
            }
            try {
                if (upload(file)) {
                    // The result of delete is ignored, so a file that cannot be deleted is
                    // uploaded again by a later intent.
                    file.delete();
                }
            } catch (IOException e) {
                // Kept for the next start.
                Logger.e(TAG, "upload " + file.getName() + " failed: " + e);
            }
        }
    }

    private boolean upload(File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(URLS.CRASH_LOG_UPLOAD).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // A connect or read that passes 15 s throws an IOException, which onHandleIntent
            // catches per file.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Both streams are closed before getResponseCode is called, so the request body is
            // complete by the time the reply is read.
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                // The filename sent is the file's own name, so a file named crash-X.log arrives as
                // filename="crash-X.log".
                out.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The trailing "--" after the boundary marks the last part.
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            // Sends the request if it has not gone yet, and blocks until the status line arrives.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return false;
            }
            String body = read(conn.getInputStream());
            try {
                // A body that is not valid JSON counts as a refusal, so the file is kept; the null
                // check covers a body that yields no object.
                BaseDao result = JSONObject.parseObject(body, BaseDao.class);
                return result != null && result.isSuccess();
            } catch (JSONException e) {
                return false;
            }
        } finally {
            // Runs on every path out of upload, including the early returns and exceptions.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // Wrapping the caller's stream here means it is closed even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded once, so a multi-byte UTF-8 character split across two
            // buffers still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
