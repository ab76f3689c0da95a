/*
 * Stand-in for the app's backend server (not available here): a small working replacement with
 * the JDK's HttpServer and Gson, state in memory seeded from backend-seed.json. Paths, methods and
 * fields follow what the app's request classes send and read.
 */
package com.selvador.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers {"code":200,"message":"...","data":...}; a refused request gets another code and its
 * message (also in data). A request without a known token gets HTTP 401, sign-in excepted; one
 * that lacks a required field gets HTTP 400. Repeated slashes in a path are folded.
 */
public final class BackendServer {
    /** Paths that need no token. */
    private static final Set<String> OPEN = Set.of("api/admin/login/token", "api/admin/login/oneKey",
            "minio/upload", "minio/files/*", "app/version/latest", "app/version/apk/*");

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    final Store store;
    private HttpServer server;

    /** One endpoint: what it answers for a request. */
    interface Route {
        Object handle(Request request) throws ApiException;
    }

    /** A refusal: the envelope's code and message, or an HTTP status when status is set. */
    static final class ApiException extends Exception {
        final int code;
        final int status;

        ApiException(int code, String message) {
            this(code, 200, message);
        }

        ApiException(int code, int status, String message) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    /** A body sent as it is (a stored file), not in the envelope. */
    static final class Raw {
        final byte[] bytes;
        final String contentType;

        Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** A file part of a multipart form. */
    static final class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /**
     * What the app sent: query, form and JSON fields in one map, the file parts, the signed-in
     * user, the host it was sent to, and for a route that ends in "/*" the rest of the path.
     */
    static final class Request {
        final String method;
        final String path;
        final Map<String, JsonElement> params;
        final Store.User user;
        final Map<String, Part> files = new LinkedHashMap<>();
        String host;
        String tail;

        Request(String method, String path, Map<String, JsonElement> params, Store.User user) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.user = user;
        }

        String string(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        /** A whole-number field, or the default when it is missing or empty. */
        int integer(String name, int otherwise) {
            String value = string(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }

        /** A path the server serves (as a stored record keeps it), as a full url. */
        String url(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : host + path;
        }

        /** A field that must be there and not empty, else HTTP 400. */
        String required(String name) throws ApiException {
            String value = string(name);
            if (value == null || value.isEmpty()) throw new ApiException(400, 400, "缺少参数 " + name);
            return value;
        }
    }

    public BackendServer() {
        try (Reader reader = new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)) {
            store = new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new UserEndpoints(store).register(routes);
        new FeedbackEndpoints(store).register(routes);
        new FileEndpoints(store).register(routes);
        new NoticeEndpoints(store).register(routes);
        new ArticleEndpoints(store).register(routes);
        new AccountEndpoints(store).register(routes);
        new VideoEndpoints(store).register(routes);
        new ResourceEndpoints(store).register(routes);
        new BookEndpoints(store).register(routes);
        new AfterClassEndpoints(store).register(routes);
        new PortalEndpoints(store).register(routes);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The last SMS code sent to a phone (the SMS gateway is not rebuilt: codes are printed and kept). */
    public String sentCode(String phone) {
        return store.codes.get(phone);
    }

    /** A copy of the records of a table (e.g. "suggestions"), as the server keeps them. */
    public List<JsonObject> table(String name) {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject record : store.table(name)) copy.add(record.deepCopy());
            return copy;
        }
    }

    /** Adds a record to a table, as if an operator had entered it (e.g. a new app version). */
    public void insert(String table, JsonObject record) {
        synchronized (store) {
            store.table(table).add(record.deepCopy());
        }
    }

    /** Runs the task while requests wait for their answers (a test keeps answers from coming early). */
    public void whileHeld(Runnable task) {
        synchronized (store) {
            task.run();
        }
    }

    /** How many requests reached a path. */
    public int requestCount(String path) {
        return store.requestCounts.getOrDefault(path, 0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // The app's bundled detail page (a file:// page) fetches from here: any origin may read.
        exchange.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
        if ("OPTIONS".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().add("Access-Control-Allow-Headers", "Authorization");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        // the request line as sent: a path that starts with "//" would otherwise parse as a host
        String target = exchange.getRequestURI().toString();
        String path = target.replaceFirst("[?#].*", "").replaceAll("/{2,}", "/").replaceFirst("^/", "");
        store.requestCounts.merge(path, 1, Integer::sum);
        Map<String, JsonElement> params = new LinkedHashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("application/json") && !body.isBlank()) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(raw, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            readForm(body, params);
        }
        String key = exchange.getRequestMethod() + " " + path;
        String routed = path;
        Route route = routes.get(key);
        String tail = null;
        if (route == null) {
            // the longest "prefix/*" route that the path falls under
            int longest = 0;
            for (String candidate : routes.keySet()) {
                String prefix = candidate.substring(0, candidate.length() - 1);
                if (candidate.endsWith("/*") && key.startsWith(prefix) && prefix.length() > longest) {
                    longest = prefix.length();
                    route = routes.get(candidate);
                    tail = key.substring(prefix.length());
                    routed = candidate.substring(candidate.indexOf(' ') + 1);
                }
            }
        }
        Store.User user = store.userOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
        int status = 200;
        JsonObject envelope = new JsonObject();
        if (route == null) {
            status = 404;
            envelope.addProperty("code", 404);
            envelope.addProperty("message", "没有这个接口");
        } else if (user == null && !OPEN.contains(routed)) {
            status = 401;
            envelope.addProperty("code", 401);
            envelope.addProperty("message", "登录已失效");
        } else {
            try {
                Object data;
                synchronized (store) {
                    Request request = new Request(exchange.getRequestMethod(), path, params, user);
                    request.files.putAll(files);
                    request.host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                    request.tail = tail;
                    data = route.handle(request);
                }
                if (data instanceof Raw) {
                    Raw file = (Raw) data;
                    // "Range: bytes=N-" asks for the rest of the file from byte N
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    int from = range == null || !range.matches("bytes=\\d+-") ? 0
                            : Math.min(file.bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
                    exchange.getResponseHeaders().add("Content-Type", file.contentType);
                    if (range != null) {
                        exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (file.bytes.length - 1) + "/" + file.bytes.length);
                    }
                    exchange.sendResponseHeaders(range == null ? 200 : 206, file.bytes.length - from);
                    try (OutputStream stream = exchange.getResponseBody()) {
                        stream.write(file.bytes, from, file.bytes.length - from);
                    }
                    return;
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("message", "success");
                envelope.add("data", gson.toJsonTree(data));
            } catch (ApiException e) {
                status = e.status;
                envelope.addProperty("code", e.code);
                envelope.addProperty("message", e.getMessage());
                envelope.addProperty("data", e.getMessage());
            }
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Text parts go to params, file parts to files. */
    private static void readMultipart(byte[] body, String boundary, Map<String, JsonElement> params, Map<String, Part> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                String fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                files.put(name.group(1), new Part(fileName, bytes));
            } else {
                params.put(name.group(1), new com.google.gson.JsonPrimitive(new String(bytes, StandardCharsets.UTF_8)));
            }
        }
    }

    private static void readForm(String text, Map<String, JsonElement> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, new com.google.gson.JsonPrimitive(value));
        }
    }
}
