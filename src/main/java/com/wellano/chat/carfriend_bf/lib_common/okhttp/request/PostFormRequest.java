/*
 * Sends the params map as a url-encoded form in a POST, and a null map gives an empty form.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with the params as a url-encoded form.
 */
public class PostFormRequest extends OkHttpRequest {
    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            // Fields go out in the map's iteration order, e.g. an ordered map {a=1, b=2} becomes
            // a=1&b=2.
            for (String key : params.keySet()) {
                formBuilder.add(key, params.get(key));
            }
        }
        return formBuilder.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
