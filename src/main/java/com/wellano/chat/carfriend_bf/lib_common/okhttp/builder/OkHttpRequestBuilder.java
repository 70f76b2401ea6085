/*
 * Base of the fluent request builders. It holds the url, headers and params that each subclass's
 * build turns into a RequestCall. T is the subclass, so chained calls keep its type.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.builder;

import android.net.Uri;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Common part of the request builders: url and headers.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        // Unchecked cast so a chain such as get().url(u).params(p) still returns the subclass.
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * The url with the params added to its query string.
     */
    protected String appendParams(String url, Map<String, String> params) {
        // With a null url or no params, the url is returned unchanged.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            // appendQueryParameter encodes each value and keeps existing query parts, so a url
            // ending in "?a=1" with b = "x y" ends in "?a=1&b=x%20y". Order follows the map's
            // iteration.
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }
}
