package com.androidkit.net.http;

import java.io.IOException;

/**
 * Result of one HttpClient request, delivered on the main thread: onSuccess or onFailure, then
 * onFinish. T = String receives the raw body; any other T is parsed from the JSON body.
 */
public interface IHttpCallback<T> {
    void onSuccess(T result);

    void onFailure(IOException e);

    void onProgress(long current, long total, double percent);

    void onFinish();
}
