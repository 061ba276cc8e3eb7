package com.androidkit.net.http;

/**
 * IHttpCallback for callers that only need onSuccess and onFailure.
 */
public abstract class AbsHttpCallback<T> implements IHttpCallback<T> {
    @Override
    public void onProgress(long current, long total, double percent) {
    }

    @Override
    public void onFinish() {
    }
}
