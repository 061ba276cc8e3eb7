package com.lanlador.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the school's server: a small working replacement on the JDK's HTTP server. Its data
 * come from seed.json beside this folder and live in memory while it runs. Each endpoint answers in
 * the envelope the app parses: {"resultCode":"000000","message":...,"data":...}.
 * Start it with `StubServer [port] [seed file]` (default 8080 and stubs/server/seed.json).
 */
public class StubServer {
    public static final String OK = "000000";

    /** One request: method, path, query and form or JSON parameters, the bearer token's user. */
    public static class Request {
        public String method;
        public String path;
        public String tail;
        public final Map<String, String> params = new HashMap<>();
        public JSONObject json;
        public byte[] body;
        public Map<String, String> headers = new HashMap<>();
        public JSONObject user;

        /** The parts of a multipart/form-data body, by part name: the part's bytes and its file name. */
        public final Map<String, byte[]> parts = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            return json != null ? json.getString(name) : null;
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with a resultCode other than success. */
    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final JSONObject db;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public StubServer(File seed) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        AccountApi.register(this);
        CrashApi.register(this);
        LeaveApi.register(this);
        ChildrenApi.register(this);
        DynamicApi.register(this);
        AuthorizeApi.register(this);
        ImApi.register(this);
        CenterApi.register(this);
        NewsApi.register(this);
        UserApi.register(this);
        MainApi.register(this);
        CourseApi.register(this);
    }

    /** Adds an endpoint; a path ending in "/" also takes an id after it (Request.tail). */
    public void route(String method, String path, boolean needsToken, Handler handler) {
        routes.put(method + " " + path, handler);
        open.put(method + " " + path, !needsToken);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONArray table(String name) {
        JSONArray rows = db.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            db.put(name, rows);
        }
        return rows;
    }

    public JSONObject find(String table, String key, Object value) {
        for (Object row : table(table)) {
            if (value != null && value.toString().equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    public String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** Issues a six-digit SMS code for the phone number; testers read it from the server's log. */
    public String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The SMS code waiting for the phone number, as the server's log shows it. */
    public String codeFor(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks and uses up the SMS code last issued for the phone number. */
    public void checkCode(String phone, String code) throws Failure {
        confirmCode(phone, code);
        smsCodes.remove(phone);
    }

    /** Checks the SMS code last issued for the phone number and keeps it for the step that uses it. */
    public void confirmCode(String phone, String code) throws Failure {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure("100002", "验证码错误");
        }
    }

    public String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("userId"));
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Request request = parse(exchange);
            Handler handler = null;
            String key = request.method + " " + request.path;
            if (routes.containsKey(key)) {
                handler = routes.get(key);
            } else {
                for (String route : routes.keySet()) {
                    if (route.endsWith("/") && key.startsWith(route)) {
                        handler = routes.get(route);
                        request.tail = key.substring(route.length());
                        key = route;
                        break;
                    }
                }
            }
            if (handler == null) {
                status = 404;
                answer = envelope("404", "no such endpoint: " + request.method + " " + request.path, null);
            } else if (!open.get(key) && request.user == null) {
                status = 401;
                answer = envelope("401", "登录已过期，请重新登录", null);
            } else {
                Object data = handler.handle(request);
                if (data instanceof File) {
                    sendFile(exchange, (File) data);
                    return;
                }
                answer = envelope(OK, "success", data);
            }
        } catch (Failure failure) {
            answer = envelope(failure.code, failure.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope("500", String.valueOf(e), null);
        }
        byte[] bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A handler that returns a File answers with the file itself (404 when it is missing). */
    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject envelope(String code, String message, Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("resultCode", code);
        envelope.put("message", message);
        envelope.put("data", data);
        return envelope;
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        readParams(exchange.getRequestURI().getRawQuery(), request.params);
        for (String name : exchange.getRequestHeaders().keySet()) {
            request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            request.body = bytes.toByteArray();
        }
        String type = String.valueOf(request.headers.get("content-type"));
        if (type.contains("json") && request.body.length > 0 && request.body[0] != '[') {
            // A JSON array body (e.g. a list of ids) is left in body for its handler.
            request.json = JSON.parseObject(new String(request.body, StandardCharsets.UTF_8));
        } else if (type.contains("x-www-form-urlencoded")) {
            readParams(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type.contains("multipart/form-data")) {
            readParts(request, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        String auth = request.headers.containsKey("authorization") ? request.headers.get("authorization") : request.headers.get("token");
        if (auth != null) {
            String userId = tokens.get(auth.replaceFirst("^Bearer ", "").trim());
            request.user = userId == null ? null : find("users", "userId", userId);
        }
        return request;
    }

    /** Splits a multipart body at its boundary; plain fields go to params, files to parts. */
    private static void readParts(Request request, String boundary) {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (file.find() && file.start() < headerEnd) {
                request.parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                request.fileNames.put(name.group(1), file.group(1));
            } else {
                request.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void readParams(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        new StubServer(seed).start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + "/");
    }
}
