/*
 * Implements OkHttp's CookieJar over an in-memory map keyed by createCookieKey and filled from the
 * persistor at construction. saveFromResponse updates the map and writes the persistent cookies.
 * loadForRequest drops expired cookies from the map and from storage, then returns those that
 * match the url. Both methods are synchronized because OkHttp may call them from several threads
 * at once.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar for OkHttpUtils' client. It keeps all cookies in memory and writes the persistent
 * ones (those with an expiry) through the persistor, so that logins survive a restart.
 */
public class PersistentCookieJar implements CookieJar {
    private final SharedPrefsCookiePersistor persistor;
    /**
     * A cookie with the same key replaces the old one; the map keeps insertion order.
     */
    private final Map<String, Cookie> cache = new LinkedHashMap<String, Cookie>();

    public PersistentCookieJar(SharedPrefsCookiePersistor persistor) {
        this.persistor = persistor;
        for (Cookie cookie : persistor.loadAll()) {
            cache.put(SharedPrefsCookiePersistor.createCookieKey(cookie), cookie);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> persistent = new ArrayList<Cookie>();
        for (Cookie cookie : cookies) {
            cache.put(SharedPrefsCookiePersistor.createCookieKey(cookie), cookie);
            // Session cookies stay only in memory and are gone after a restart.
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<Cookie>();
        List<Cookie> valid = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cache.values().iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed through the iterator so the loop over the map can go on.
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Removes expired cookies from storage too, so loadAll does not bring them back.
        persistor.removeAll(expired);
        return valid;
    }
}
