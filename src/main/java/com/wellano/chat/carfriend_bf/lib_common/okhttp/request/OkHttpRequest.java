/*
 * Builds one OkHttp request from a url, tag, header map and id, and leaves the body and the HTTP
 * method to subclasses. The constructor fills the shared Request.Builder with the url, tag and
 * headers. Later, generateRequest() asks the subclass for a body and lets it finish that same
 * builder. build() wraps the object in a RequestCall, which does the sending.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.request;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.utils.Exceptions;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request of a builder: the subclass gives the body and the method.
 */
public abstract class OkHttpRequest {
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.params = params;
        this.headers = headers;
        this.id = id;

        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
        // This runs inside the base constructor, so an override in a subclass would still see that
        // subclass's own fields unset.
        appendHeaders();
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    protected void appendHeaders() {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (String key : headers.keySet()) {
            headerBuilder.add(key, headers.get(key));
        }
        builder.headers(headerBuilder.build());
    }

    public int getId() {
        return id;
    }
}
