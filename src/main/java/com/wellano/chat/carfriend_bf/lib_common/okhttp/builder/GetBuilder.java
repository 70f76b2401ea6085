/*
 * Builds GET calls by adding the params to the url's query string before it is passed to
 * GetRequest.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.builder;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.GetRequest;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.RequestCall;

import java.util.Map;

/**
 * GET; the params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder params(Map<String, String> params) {
        // Replaces any map set before, without merging. The map is used as given.
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        return new GetRequest(appendParams(url, params), null, params, headers, 0).build();
    }
}
