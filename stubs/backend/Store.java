// Part of the backend stand-in (see BackendServer): the in-memory data of the app's servers,
// seeded from backend/seed.json. Each top-level array of the seed is a table of records (JSON
// objects, with the field names the app's servers use); records are changed in place. Lock the
// store (synchronized (store) {...}) around a read-then-change; tests may read it directly.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static final String SEED = "backend/seed.json";

    private final JsonObject data;
    /** Image captcha codes by xxzh (student number). */
    private final Map<String, String> captchas = new HashMap<String, String>();
    /** Login sessions: cookie value -> user ID. */
    private final Map<String, String> sessions = new HashMap<String, String>();

    Store(JsonObject data) {
        this.data = data;
    }

    static Store fromSeed() throws IOException {
        return new Store(read(SEED));
    }

    /** Adds the tables of another seed file (an area's own data, e.g. "backend/question.json"). */
    synchronized void addSeed(String resource) throws IOException {
        for (Map.Entry<String, JsonElement> table : read(resource).entrySet()) {
            data.add(table.getKey(), table.getValue());
        }
    }

    private static JsonObject read(String resource) throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource + " is not on the class path");
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    /** The records of a table (live objects; empty when the seed has no such table). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonElement t = data.get(name);
        if (t != null && t.isJsonArray()) {
            for (JsonElement e : t.getAsJsonArray()) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first record of the table whose field has this value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** A top-level text of the seed, e.g. "notice". */
    public synchronized String text(String name) {
        JsonElement t = data.get(name);
        return t == null || t.isJsonNull() ? null : t.getAsString();
    }

    public synchronized void set(JsonObject row, String field, String value) {
        row.addProperty(field, value);
    }

    /** Appends a record to a table (made when the seed has none). */
    public synchronized void add(String table, JsonObject row) {
        JsonElement t = data.get(table);
        if (t == null || !t.isJsonArray()) {
            t = new JsonArray();
            data.add(table, t);
        }
        t.getAsJsonArray().add(row);
    }

    /** Takes a record out of its table; false when it is not there. */
    public synchronized boolean remove(String table, JsonObject row) {
        JsonElement t = data.get(table);
        return t != null && t.isJsonArray() && t.getAsJsonArray().remove(row);
    }

    /** A field as text, or null when absent. */
    public static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A parameter or field as a number, or otherwise when it is absent or not one. */
    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A URL-encoded parameter as text ("" when absent). */
    static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The code that the captcha image of this xxzh shows, or null when none is current. */
    public synchronized String captcha(String xxzh) {
        return captchas.get(xxzh);
    }

    public synchronized void setCaptcha(String xxzh, String code) {
        if (code == null) {
            captchas.remove(xxzh);
        } else {
            captchas.put(xxzh, code);
        }
    }

    /** Starts a login session of the user and returns its cookie value. */
    public synchronized String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** The user record of a session cookie value, or null. */
    public synchronized JsonObject sessionUser(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : find("users", "ID", id);
    }
}
