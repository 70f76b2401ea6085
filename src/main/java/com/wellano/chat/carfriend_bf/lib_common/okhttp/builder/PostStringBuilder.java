/*
 * Builds POST calls whose body is the content. The params are added to the url's query string, as
 * in GetBuilder, and are also passed on to PostStringRequest.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.builder;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.PostStringRequest;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.RequestCall;

import java.util.Map;

/**
 * POST with the content as the body; the params go into the query string.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    /**
     * Body text sent as it is; stays null until content is called.
     */
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostStringRequest(appendParams(url, params), null, params, headers, content, 0).build();
    }
}
