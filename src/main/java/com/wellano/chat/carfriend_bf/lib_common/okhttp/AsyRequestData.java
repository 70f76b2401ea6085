/*
 * Static wrappers over OkHttpUtils that send GET, form POST and string-body POST requests and hand
 * the reply body to a RequestCallback as one String. Each method first puts the same seven device
 * and app fields (version, imei, ossdk, osversion, appversion, ipaddress, os) into the caller's
 * parameter map, creating a new map when given null. Success calls processData with the whole
 * body. Failure calls onFailure, with a fixed message for get and post and with the exception's
 * own message for postString.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp;

import android.os.Build;
import android.util.Log;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.GetBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.PostFormBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AsyRequestData {
    private static final String TAG = "AsyRequestData";

    public static final int TimedOut = 20000;

    /**
     * For each request these methods call exactly one of the two: processData with the raw body,
     * or onFailure with a text.
     */
    public interface RequestCallback {
        void processData(String returnStr);

        void onFailure(String failureStr);
    }

    /**
     * Sends the parameters through a GetBuilder, so OkHttpUtils places them in the URL query
     * rather than in a body.
     */
    public static void get(String uri, Map<String, String> params, final RequestCallback requestCallback) {
        if(params==null){
            params=new HashMap<String, String>();
        }
        // The caller's own map is changed, not a copy, and any caller values under these seven
        // keys are overwritten.
        params.put("version", DeviceUtils.getAppVersion(Utils.getContext()));
        params.put("imei", DeviceUtils.getDeviceId());
        params.put("ossdk", ""+ Build.VERSION.SDK_INT);
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("appversion", DeviceUtils.getVersion(Utils.getContext()));
        params.put("ipaddress", DeviceUtils.getLocalIpAddress());
        params.put("os", "an");

        ((GetBuilder) OkHttpUtils.get()
                .url(uri))
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {

                        // Reads the whole body into one String, which onResponse passes on to
                        // processData unchanged.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        // The exception text is only logged, and the caller gets the same fixed
                        // message for every failure.
                        requestCallback.onFailure("网络错误！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        requestCallback.processData(response);
                    }
                });
    }

    /**
     * Same as the four-argument post with no extra headers.
     */
    public static void post(String uri, Map<String, String> params, final RequestCallback requestCallback) {
        post(uri, params, null, requestCallback);
    }

    public static void post(String uri, Map<String, String> params, Map<String, String> headers, final RequestCallback requestCallback) {
        DeviceUtils.isNetWorkAvailable(Utils.getContext());
        if(params==null){
            params=new HashMap<String, String>();
        }
        params.put("version", DeviceUtils.getAppVersion(Utils.getContext()));
        params.put("imei", DeviceUtils.getDeviceId());
        params.put("ossdk", ""+Build.VERSION.SDK_INT);
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("appversion", DeviceUtils.getVersion(Utils.getContext()));
        params.put("ipaddress", DeviceUtils.getLocalIpAddress());
        params.put("os", "an");

        // Form POST: the parameters, device fields included, are sent as form fields.
        PostFormBuilder builder = ((PostFormBuilder) OkHttpUtils.post().url(uri)).params(params);
        // Headers are added only when a map is given; null means no extra headers.
        if(headers!=null) {
            builder.headers(headers);
        }
        builder.build().execute(new Callback<String>() {
                                    @Override
                                    public String parseNetworkResponse(Response response, int id) throws Exception {

                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e(TAG, "onError: " + e.getMessage());
                                        // Logs the exception and passes a fixed message that
                                        // differs from the one get uses.
                                        requestCallback.onFailure("网络链接不可用");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d(TAG, "parseNetworkResponse: " + response);
                                        requestCallback.processData(response);
                                    }
                                }

                );
    }

    /**
     * post string
     *
     * @param uri             接口的地址
     * @param params          接口的参数
     * @param content         请求体内容
     */
    public static void postString(String uri, Map<String, String> params, String content, final RequestCallback requestCallback) {
        // The content string becomes the request body, while params, device fields included, go in
        // alongside it.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("version", DeviceUtils.getAppVersion(Utils.getContext()));
        params.put("imei", DeviceUtils.getDeviceId());
        params.put("ossdk", "" + Build.VERSION.SDK_INT);
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("appversion", DeviceUtils.getVersion(Utils.getContext()));
        params.put("ipaddress", DeviceUtils.getLocalIpAddress());
        params.put("os", "an");
        OkHttpUtils.postString().url(uri).content(content).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {

                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Passes the exception's own message here, which can be null, instead of a fixed
                // text.
                requestCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                requestCallback.processData(response);
            }
        });
    }
}
