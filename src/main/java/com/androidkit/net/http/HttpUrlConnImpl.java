/*
 * Turns one HttpRequest into a single HttpURLConnection round trip and returns the status code
 * with the body read as UTF-8 text. execute builds the URL, applies timeouts and headers, picks a
 * body writer, then reads the error stream or the normal stream, and disconnects in every case.
 * The private helpers each serve one step of that path and keep no state between calls.
 */
package com.androidkit.net.http;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * IHttpEngine on java.net.HttpURLConnection. GET sends the params as a query string. POST, PUT
 * and DELETE send them as a JSON body when Content-Type is application/json, else form-encoded.
 * An upload is a multipart/form-data POST with the file as part "file".
 */
public class HttpUrlConnImpl implements IHttpEngine {

    @Override
    public Response execute(HttpRequest request, HttpClient.Config config) throws IOException {
        boolean isGet = "GET".equals(request.getMethod());
        String url = request.getUrl();
        if (isGet && !request.getParams().isEmpty()) {
            // When the URL already has a query, params are joined with '&', so "/list?x=1" with
            // params {page: 2} becomes "/list?x=1&page=2".
            url += (url.contains("?") ? "&" : "?") + formEncode(request.getParams());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(request.getMethod());
            // Config values are milliseconds cast to int; 0, the Config default, means
            // HttpURLConnection waits without limit.
            conn.setConnectTimeout((int) config.connectTimeout);
            conn.setReadTimeout((int) config.readTimeout);
            conn.setUseCaches(false);
            for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
                for (String value : header.getValue()) {
                    // addRequestProperty keeps each value collected by addHeader, so repeated
                    // values of one header are all sent instead of the last replacing the others.
                    conn.addRequestProperty(header.getKey(), value);
                }
            }
            // An upload takes the multipart path and loses any Content-Type the caller set,
            // because writeMultipart replaces it with its own boundary type.
            if (request.getFile() != null) {
                writeMultipart(conn, request.getParams(), request.getFile());
            } else if (!isGet) {
                String contentType = contentType(request);
                byte[] body;
                // A contains match, so "application/json; charset=UTF-8" also selects JSON; params
                // {a: 1} are sent as {"a":1}.
                if (contentType != null && contentType.contains("application/json")) {
                    body = JSON.toJSONString(request.getParams()).getBytes(StandardCharsets.UTF_8);
                } else {
                    // The form default is added only when no Content-Type was set; a caller-set
                    // type such as text/plain keeps its header, but the body is still
                    // form-encoded.
                    if (contentType == null) {
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    }
                    body = formEncode(request.getParams()).getBytes(StandardCharsets.UTF_8);
                }
                write(conn, body, null, null);
            }
            int code = conn.getResponseCode();
            // For status 400 and up getInputStream throws, so the error stream is read instead and
            // HttpClient can take a message from it; a null error stream gives an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new Response(code, in == null ? "" : readAll(in));
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and values go through String.valueOf, so {q: "a b",
     * n: 3} gives "q=a+b&n=3" and an empty map gives "".
     */
    private static String formEncode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * The last Content-Type value set on the request, or null.
     */
    private static String contentType(HttpRequest request) {
        // Names match ignoring case and the first matching entry wins; within it the last value
        // counts, so adding "text/plain" then "application/json" yields application/json.
        for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return header.getValue().get(header.getValue().size() - 1);
            }
        }
        return null;
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, Object> params, File file) throws IOException {
        // A random UUID with its dashes removed makes a boundary that is unlikely to occur inside
        // the file's bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Each param becomes a text part placed before the file part.
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"\r\n\r\n")
                    .append(param.getValue()).append("\r\n");
        }
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
                .append("Content-Type: application/octet-stream\r\n\r\n");
        String tail = "\r\n--" + boundary + "--\r\n";
        write(conn, head.toString().getBytes(StandardCharsets.UTF_8), file, tail.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends head, then the file's bytes and tail when a file is given, with a fixed length.
     */
    private static void write(HttpURLConnection conn, byte[] head, File file, byte[] tail) throws IOException {
        conn.setDoOutput(true);
        // The exact byte count must be known in advance: a head of 200 bytes, a 1000-byte file and
        // a 44-byte tail give 1244, so the file must keep its size until it has been copied.
        conn.setFixedLengthStreamingMode(file == null ? head.length : head.length + file.length() + tail.length);
        // Closing the stream ends the request body before getResponseCode reads the answer.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(head);
            if (file != null) {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.write(tail);
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
