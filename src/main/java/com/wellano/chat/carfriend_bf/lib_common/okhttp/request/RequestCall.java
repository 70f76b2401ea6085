/*
 * Holds a built OkHttpRequest. When executed, it turns the request into an OkHttp Call on the
 * shared client and hands itself, with the callback, to OkHttpUtils.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.request;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * A built request, ready to be sent on OkHttpUtils' client.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(Callback callback) {
        // The call is set first, so getCall() is non-null once OkHttpUtils receives this object;
        // before execute() it returns null.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
