/*
 * Builds a bodyless HTTP GET for OkHttpRequest: buildRequestBody returns null, and buildRequest
 * ignores its argument and finishes the inherited builder with get().
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return this.builder.get().build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
