// Stand-in for the maker's server (no such server can be had here): a small HTTP server on
// 127.0.0.1 that keeps accounts, roles, measurements, devices and settings in memory and answers
// each endpoint the app calls, in the envelope both request layers read, computed from what
// it holds. The start and the tests run it in-process; OkUtils.setServer points the app at it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** What an endpoint does with one call: returns the "resp" payload or throws an ApiError. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refusal the app shows: the envelope's code and message. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The path prefixes of the scale API, the blood-pressure API and the pages. */
    private static final String[] PREFIXES = {"/abroad-bpg/v1/api/", "/v1/api/", "/api/", "/"};

    private final HttpServer http;
    /** The port the app talks to: the relay in front of http (UriRelay). */
    private int port;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every call received, oldest first, for tests to read. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    /** Everything the server holds. */
    public final Store store = new Store();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on a free port of 127.0.0.1 with every endpoint registered. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Apis.registerAll(server);
        http.start();
        server.port = UriRelay.start(http.getAddress().getPort());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets everything held and every call received (a test's fresh start). */
    public void reset() {
        store.clear();
        calls.clear();
    }

    /** Scheme, host and port, e.g. "http://127.0.0.1:43121". */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Registers an endpoint by its method path, e.g. "account/login". */
    public void on(String method, Handler handler) {
        if (handlers.putIfAbsent(method, handler) != null) {
            throw new IllegalStateException("two handlers for " + method);
        }
    }

    /** The calls made to one method path, oldest first. */
    public List<Call> callsTo(String method) {
        List<Call> out = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.method.equals(method)) {
                    out.add(call);
                }
            }
        }
        return out;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        calls.add(call);
        Handler handler = handlers.get(call.method);
        int code = 200;
        String message = "success";
        Object resp = null;
        byte[] raw = null;
        if (handler == null) {
            code = 404;
            message = "no such method: " + call.method;
            System.err.println("stub server: no handler for " + call.method);
        } else {
            try {
                resp = handler.handle(call);
                if (resp instanceof byte[]) {
                    raw = (byte[]) resp;
                }
            } catch (ApiError e) {
                code = e.code;
                message = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                message = String.valueOf(e);
            }
        }
        if (resp instanceof Reply) {
            Reply reply = (Reply) resp;
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply.body);
            }
            return;
        }
        byte[] out;
        String type;
        if (raw != null) {
            out = raw;
            type = call.method.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        } else if (resp instanceof String && call.method.endsWith(".html")) {
            out = ((String) resp).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            out = envelope(call.method, code, message, resp).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * One body both layers read: the OkHttp layer takes "result" (code, message, method) and
     * "resp"; the Retrofit layer's BaseModel takes "code", "msg" and "resp".
     */
    static JSONObject envelope(String method, int code, String message, Object resp) {
        try {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("message", message);
            result.put("method", method);
            JSONObject body = new JSONObject();
            body.put("code", code);
            body.put("msg", message);
            body.put("result", result);
            body.put("resp", resp == null ? JSONObject.NULL : resp);
            return body;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An answer outside the envelope, with its own HTTP status, headers and body (e.g. the OAuth
     * server's JSON pages, its 302 redirects and 400 errors).
     */
    public static class Reply {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            if (body != null) {
                headers.put("Content-Type", "application/json; charset=utf-8");
            }
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request: its method path and every parameter it carried, wherever it carried them. */
    public static class Call {
        public final String method;
        public final String verb;
        /** Query, form, "reqData" and "req" fields, flattened; a later source wins. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The body as sent (a JSON body, a form, or empty). */
        public final String body;
        private final com.sun.net.httpserver.Headers headers;

        Call(HttpExchange exchange) throws IOException {
            verb = exchange.getRequestMethod();
            headers = exchange.getRequestHeaders();
            String path = exchange.getRequestURI().getPath();
            String m = path;
            for (String prefix : PREFIXES) {
                if (path.startsWith(prefix)) {
                    m = path.substring(prefix.length());
                    break;
                }
            }
            parseQuery(exchange.getRequestURI().getRawQuery());
            body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("form-urlencoded")) {
                parseQuery(body);
            } else if (body.trim().startsWith("{")) {
                merge(body);
            }
            String reqData = params.remove("reqData");
            if (reqData != null) {
                merge(reqData.trim().startsWith("{") ? reqData : decode(reqData));
            }
            String req = params.get("req");
            if (req != null && req.trim().startsWith("{")) {
                merge(req);
            }
            if (m.isEmpty() && params.containsKey("method")) {
                m = params.get("method");
            }
            method = m;
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.put(key, value);
            }
        }

        private void merge(String json) {
            try {
                JSONObject object = new JSONObject(json);
                for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object value = object.get(key);
                    params.put(key, value == JSONObject.NULL ? "" : String.valueOf(value));
                }
                if (object.opt("req") instanceof JSONObject) {
                    merge(object.getJSONObject("req").toString());
                }
            } catch (JSONException e) {
                // not JSON after all: the body stays available as it is
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }

        /** A request header (e.g. "Cookie"), or null. */
        public String header(String name) {
            return headers.getFirst(name);
        }

        public String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public long num(String key) {
            try {
                return (long) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public double dbl(String key) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A parameter that carries JSON (an array or an object). */
        public Object json(String key) throws JSONException {
            String value = str(key).trim();
            if (value.startsWith("[")) {
                return new JSONArray(value);
            }
            return value.startsWith("{") ? new JSONObject(value) : null;
        }

        /** The JSON body of a JSON post, or the flattened params as one object. */
        public JSONObject object() {
            try {
                if (body.trim().startsWith("{")) {
                    return new JSONObject(body);
                }
                JSONObject object = new JSONObject();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    object.put(e.getKey(), e.getValue());
                }
                return object;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String toString() {
            return verb + " " + method + " " + params;
        }
    }
}
