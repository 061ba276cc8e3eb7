package com.androidkit.net.http;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request being built by HttpClient.build(url). The terminal methods (get, post, put, delete,
 * upload) send it.
 */
public class HttpRequest {
    private final String url;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String method;
    private File file;
    private Activity activity;
    private Fragment fragment;

    HttpRequest(String url) {
        this.url = url;
    }

    /**
     * Callbacks are dropped once this activity is finishing or destroyed.
     */
    public HttpRequest bind(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Callbacks are dropped once this fragment is destroyed.
     */
    public HttpRequest bind(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /**
     * Adds a value; earlier values of the same header are kept.
     */
    public HttpRequest addHeader(String name, String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(name, values);
        }
        values.add(value);
        return this;
    }

    /**
     * Replaces every earlier value of the header.
     */
    public HttpRequest setHeader(String name, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        headers.put(name, values);
        return this;
    }

    public HttpRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public HttpRequest addParams(Map<String, Object> map) {
        params.putAll(map);
        return this;
    }

    public <T> void get(IHttpCallback<T> callback) {
        send("GET", callback);
    }

    public <T> void post(IHttpCallback<T> callback) {
        send("POST", callback);
    }

    public <T> void put(IHttpCallback<T> callback) {
        send("PUT", callback);
    }

    public <T> void delete(IHttpCallback<T> callback) {
        send("DELETE", callback);
    }

    /**
     * POSTs the file as the multipart/form-data part "file"; params go as further parts.
     */
    public <T> void upload(File file, IHttpCallback<T> callback) {
        this.file = file;
        send("POST", callback);
    }

    private <T> void send(String method, IHttpCallback<T> callback) {
        this.method = method;
        HttpClient.execute(this, callback);
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The file to upload, or null for a plain request.
     */
    public File getFile() {
        return file;
    }

    /**
     * True once the bound activity or fragment is gone.
     */
    boolean isOwnerGone() {
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return true;
        }
        return fragment != null && fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
