/*
 * Saves and loads OkHttp cookies in SharedPreferences for PersistentCookieJar. loadAll rebuilds
 * each cookie by parsing the stored value against a url made from the part of the key before '|'.
 * saveAll and removeAll write their changes in one commit each.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in the SharedPreferences file "CookiePersistence", one entry per cookie: the key
 * is "scheme://domain/path|name", the value the cookie in Set-Cookie form.
 */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        Map<String, ?> all = sharedPreferences.getAll();
        List<Cookie> cookies = new ArrayList<Cookie>(all.size());
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            // The key part before '|' is a scheme, domain and path, so it gives the url that
            // Cookie.parse needs as its origin.
            HttpUrl url = HttpUrl.parse(key.substring(0, key.indexOf('|')));
            // Entries whose url or value does not parse are skipped.
            Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Cookie.toString gives the Set-Cookie form that Cookie.parse reads back.
            editor.putString(createCookieKey(cookie), cookie.toString());
        }
        // commit writes at once and blocks the calling thread until the file is saved.
        editor.commit();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createCookieKey(cookie));
        }
        // Keys that are not stored are ignored by editor.remove.
        editor.commit();
    }

    /**
     * Cookies with the same key replace each other.
     */
    public static String createCookieKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
