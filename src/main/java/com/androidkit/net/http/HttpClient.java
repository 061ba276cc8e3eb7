package com.androidkit.net.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point for HTTP: init once with a Config and an engine, then build(url) a request.
 * Requests run on a background executor; callbacks arrive on the main thread.
 */
public final class HttpClient {
    private static Config config;
    private static IHttpEngine engine;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpClient");
        thread.setDaemon(true);
        return thread;
    });

    private HttpClient() {
    }

    public static void init(Config config, IHttpEngine engine) {
        HttpClient.config = config;
        HttpClient.engine = engine;
    }

    public static HttpRequest build(String url) {
        return new HttpRequest(url);
    }

    static <T> void execute(HttpRequest request, IHttpCallback<T> callback) {
        if (engine == null) {
            throw new IllegalStateException("HttpClient.init has not been called");
        }
        EXECUTOR.execute(() -> {
            T result = null;
            IOException failure = null;
            try {
                result = parse(send(request), callback);
            } catch (IOException e) {
                failure = e;
            }
            T finalResult = result;
            IOException finalFailure = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (request.isOwnerGone()) {
                    return;
                }
                if (finalFailure == null) {
                    try {
                        callback.onSuccess(finalResult);
                    } catch (JSONException e) {
                        // A 2xx body that is not the JSON the callback reads fails the request.
                        callback.onFailure(new IOException(e.getMessage(), e));
                    }
                } else {
                    callback.onFailure(finalFailure);
                }
                callback.onFinish();
            });
        });
    }

    /**
     * Runs the request, retrying up to retryCount more times when no answer arrives. Returns the
     * body of a 2xx answer.
     */
    private static String send(HttpRequest request) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= config.retryCount; attempt++) {
            IHttpEngine.Response response;
            try {
                response = engine.execute(request, config);
            } catch (IOException e) {
                last = e;
                continue;
            }
            if (response.code >= 200 && response.code < 300) {
                return response.body;
            }
            throw new IOException(errorMessage(response));
        }
        throw last;
    }

    /**
     * The "message" of a JSON error body, else the HTTP status.
     */
    private static String errorMessage(IHttpEngine.Response response) {
        try {
            Object json = JSON.parse(response.body);
            if (json instanceof JSONObject && ((JSONObject) json).getString("message") != null) {
                return ((JSONObject) json).getString("message");
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        return "HTTP " + response.code;
    }

    /**
     * String (or an undeclared type) gets the raw body; any other type is parsed with fastjson.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, IHttpCallback<T> callback) throws IOException {
        Type type = resultType(callback.getClass());
        if (type == null || type == String.class || type == Object.class) {
            return (T) body;
        }
        try {
            return JSON.parseObject(body, type);
        } catch (RuntimeException e) {
            throw new IOException("cannot parse response as " + type, e);
        }
    }

    /**
     * The T of the callback's class, read from its generic interface or superclass, e.g.
     * new IHttpCallback<LeaveTypeBean>(){} or new AbsHttpCallback<String>(){}.
     */
    private static Type resultType(Class<?> cls) {
        for (; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Type type : cls.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == IHttpCallback.class) {
                    return concrete(((ParameterizedType) type).getActualTypeArguments()[0]);
                }
            }
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && IHttpCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                return concrete(((ParameterizedType) superType).getActualTypeArguments()[0]);
            }
        }
        return null;
    }

    private static Type concrete(Type type) {
        return type instanceof Class || type instanceof ParameterizedType ? type : null;
    }

    /**
     * Settings for every request. HttpURLConnection has no write timeout and no per-client cache,
     * so those two values are only kept.
     */
    public static class Config {
        int retryCount;
        long connectTimeout;
        long readTimeout;
        long writeTimeout;
        File cacheDir;
        long cacheSize;

        /**
         * Extra attempts after a request got no answer.
         */
        public Config setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Config setConnectTimeout(long ms) {
            this.connectTimeout = ms;
            return this;
        }

        public Config setReadTimeout(long ms) {
            this.readTimeout = ms;
            return this;
        }

        public Config setWriteTimeout(long ms) {
            this.writeTimeout = ms;
            return this;
        }

        public Config setCache(File dir, long maxBytes) {
            this.cacheDir = dir;
            this.cacheSize = maxBytes;
            return this;
        }
    }
}
