/*
 * Builds POST form calls. Unlike GetBuilder, it passes the url to PostFormRequest without adding
 * the params to it.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.builder;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.PostFormRequest;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.RequestCall;

import java.util.Map;

/**
 * POST; the params go into a url-encoded form body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    public PostFormBuilder params(Map<String, String> params) {
        // Replaces any map set before; the map is not copied.
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, null, params, headers, 0).build();
    }
}
