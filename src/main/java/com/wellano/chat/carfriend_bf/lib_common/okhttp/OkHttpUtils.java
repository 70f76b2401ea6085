/*
 * Holds one shared OkHttpClient and runs the RequestCalls made by the get, post and postString
 * builders. execute enqueues the call's OkHttp Call and parses the reply with the callback's
 * parseNetworkResponse on OkHttp's thread. The outcome is then posted through mDelivery, so
 * onResponse or onError runs on the main thread.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.GetBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.PostFormBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.PostStringBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Entry point of the request builders. All requests share one OkHttpClient, given once by the
 * Application through initClient; results are delivered on the main thread.
 */
public class OkHttpUtils {
    /**
     * volatile because it is read outside the lock on return from initClient.
     */
    private static volatile OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Main-thread handler through which each callback result is posted.
     */
    private Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            // Happens only when getInstance runs before any client has been given.
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }
    }

    /**
     * Sets the client that the Application gives (each such call replaces the one before); without
     * a client it returns the instance already made, or one with a plain client.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            // getInstance passes null, so it makes an instance only when there is none; a non-null
            // client always replaces the instance.
            if (mInstance == null || okHttpClient != null) {
                mInstance = new OkHttpUtils(okHttpClient);
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * Sends the call. The body is parsed whatever the status code.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        // The id is read before enqueueing so that every outcome reaches the callback with it.
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call canceled before its reply arrives is reported through onError as an
                    // IOException, not parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    // Runs on OkHttp's thread. Any exception it throws, parse errors included, is
                    // sent to onError.
                    Object o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed whatever the parse did, so the connection can be reused.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }
}
