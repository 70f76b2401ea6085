/*
 * Sends the content string as a plain-text UTF-8 POST body, on top of the url, tag and headers
 * that the base class sets.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with a string as the body.
 */
public class PostStringRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, int id) {
        super(url, tag, params, headers, id);
        // Assigned after super() returns, so it is only read later, when generateRequest() calls
        // buildRequestBody().
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(MEDIA_TYPE_PLAIN, content);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
