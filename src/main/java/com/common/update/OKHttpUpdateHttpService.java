/*
 * One OkHttpClient carries both the version checks and the downloads. OkHttp runs each call on its
 * own threads, and mMainHandler posts every outcome back to the main looper. asyncGet and
 * asyncPost differ only in where the params go, then share enqueue, which turns a non-2xx status
 * into an IOException so each failure arrives through onError. download records its Call in
 * mDownloads under its url so that cancelDownload can find it, and every way a download ends
 * removes that entry.
 */
package com.common.update;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * XUpdate's network layer on OkHttp: the version check (GET with the params as query, or POST as a
 * form) and the apk download. Every callback is delivered on the main thread. Params with a null
 * value are left out.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent because OkHttp's callback threads remove entries while the caller's thread puts
     * and cancels. A second download of the same url replaces the first entry, so a later cancel
     * reaches only the newest call.
     */
    private final Map<String, Call> mDownloads = new ConcurrentHashMap<>();

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException when the url cannot be parsed, before any
        // request is made.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // Values become text through String.valueOf, so Integer 3 is sent as "3";
                // addQueryParameter percent-encodes both key and value.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Posting keeps the caller's callback off OkHttp's thread.
                mMainHandler.post(() -> callBack.onError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the body on every path, including the IOException
                // thrown just below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A 404, for example, reaches onError as an IOException whose message
                        // starts with "HTTP 404".
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // string() reads the network, so it runs here on the background thread, before
                    // the post.
                    final String result = body.string();
                    mMainHandler.post(() -> callBack.onSuccess(result));
                } catch (IOException e) {
                    mMainHandler.post(() -> callBack.onError(e));
                }
            }
        });
    }

    @Override
    public void download(final String url, String path, String fileName, final DownloadCallback callback) {
        final File file = new File(path, fileName);
        Call call = mClient.newCall(new Request.Builder().url(url).build());
        mDownloads.put(url, call);
        // Called synchronously on the caller's thread before the call is queued; every later
        // callback of the download is posted to the main thread.
        callback.onStart();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mDownloads.remove(url);
                mMainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // Blocks until the whole body is on disk; onSuccess is posted only after that.
                    writeFile(body, file, callback);
                    mDownloads.remove(url);
                    mMainHandler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    mDownloads.remove(url);
                    // A download that failed or was cancelled partway leaves no truncated file
                    // behind.
                    file.delete();
                    mMainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    /** Streams the body into file, reporting progress each time the whole percentage changes. */
    private void writeFile(ResponseBody body, File file, final DownloadCallback callback) throws IOException {
        // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream throws
        // and download's catch reports it.
        file.getParentFile().mkdirs();
        final long total = body.contentLength();
        long done = 0;
        // Starts at -1 so that the first chunk always posts progress.
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // contentLength is -1 when the length is unknown, and then no progress is posted.
                if (total > 0) {
                    final float progress = done / (float) total;
                    // With total 200000, the first 8192 bytes give a progress of 0.04096 and a
                    // percent of 4, and the next chunk gives 8. So at most 101 posts are made,
                    // whatever the chunk sizes.
                    int percent = (int) (progress * 100);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mMainHandler.post(() -> callback.onProgress(progress, total));
                    }
                }
            }
        }
    }

    @Override
    public void cancelDownload(String url) {
        // A cancelled call ends in onFailure or in an IOException inside onResponse; both remove
        // the url again, which does nothing once the entry is gone.
        Call call = mDownloads.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
