package com.androidkit.net.http;

import java.io.IOException;

/**
 * Performs one request synchronously on the calling (background) thread.
 */
public interface IHttpEngine {
    /**
     * @throws IOException when no answer arrives (connection, timeout); HTTP error statuses are
     *                     returned as a Response.
     */
    Response execute(HttpRequest request, HttpClient.Config config) throws IOException;

    class Response {
        public final int code;
        public final String body;

        public Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }
}
