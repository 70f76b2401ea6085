// Part of the backend stand-in (see BackendServer): one request, with its parameters from the
// query string and from a form or JSON body (names match case-insensitively, as on the real
// servers), and its answer.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Exchange {
    private final HttpExchange http;
    private final String root;
    private final String body;
    private final byte[] raw;
    private final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    Exchange(HttpExchange http, String root) throws IOException {
        this.http = http;
        this.root = root;
        raw = readAll(http.getRequestBody());
        body = new String(raw, StandardCharsets.UTF_8);
        parseForm(http.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            parseForm(body);
        } else if (type != null && type.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    /** "GET", "POST", "HEAD"... */
    public String method() {
        return http.getRequestMethod();
    }

    /** The decoded path, with the server prefix, e.g. "/book/api/verifyCode". */
    public String path() {
        return http.getRequestURI().getPath();
    }

    /** The stand-in's root URL, "http://127.0.0.1:PORT". */
    public String root() {
        return root;
    }

    /** A query or body parameter, or null when the request has none of that name. */
    public String param(String name) {
        return params.get(name);
    }

    public String body() {
        return body;
    }

    /** The body as sent (an uploaded file, e.g. the OSS client's PUT). */
    public byte[] bytes() {
        return raw;
    }

    /** All request headers, by name (names match case-insensitively). */
    public Map<String, List<String>> headers() {
        return http.getRequestHeaders();
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public String cookie(String name) {
        String cookies = header("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /**
     * A cookie for every path of the stand-in (the real servers share one domain) that lasts
     * maxAgeSeconds: a persistent cookie jar keeps it.
     */
    public void setCookie(String name, String value, int maxAgeSeconds) {
        http.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/; Max-Age=" + maxAgeSeconds);
    }

    public void setHeader(String name, String value) {
        http.getResponseHeaders().set(name, value);
    }

    /** The answer shape of the app's servers: {"code": code, "message": message}; add "data" to it. */
    public static JsonObject answer(Object code, String message) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) {
            o.addProperty("code", (Number) code);
        } else {
            o.addProperty("code", String.valueOf(code));
        }
        o.addProperty("message", message);
        return o;
    }

    public void json(JsonElement json) throws IOException {
        send(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the whole answer; a HEAD request gets the headers (with Content-Length) only. */
    public void send(int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) {
            setHeader("Content-Type", contentType);
        }
        if ("HEAD".equals(method())) {
            setHeader("Content-Length", String.valueOf(bytes.length));
            http.sendResponseHeaders(status, -1);
            http.close();
            return;
        }
        http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = http.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
