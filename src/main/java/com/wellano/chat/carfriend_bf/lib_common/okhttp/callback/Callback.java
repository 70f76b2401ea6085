package com.wellano.chat.carfriend_bf.lib_common.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a request made with OkHttpUtils. parseNetworkResponse runs on the network thread;
 * onError and onResponse run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * The builders shown here always pass id 0, so id cannot tell their requests apart.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
