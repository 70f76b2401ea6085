/*
 * Fetches playback credentials with one asynchronous GET and hands them back through the
 * InterfaceGetToken callback. On a parsed reply, onSuccess receives three strings in a fixed
 * order: the SDK string, the AES key, then the IV. Every failure reaches the caller as one error
 * string through onFaild, whether it is a transport error reported by AsyRequestData or a JSON
 * error while reading the reply.
 */
package com.wellano.chat.carfriend_bf.module_videoline.utils;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

import org.json.JSONObject;

public class PolyTokenUtil {
    /**
     * Callback for regetToken. Callers should read onSuccess's varargs by position: index 0 is the
     * SDK string, index 1 the AES key and index 2 the IV.
     */
    public interface InterfaceGetToken {
        void onSuccess(String... s);
        void onFaild(String error) ;
    }
    // 重新获取token
    public static void regetToken(final InterfaceGetToken callBack) {
        String getTokenUrl = "https://api.example/videoApiNew/SpPlay/GetTokenInfo";
        // No query parameters are sent. The result comes back later through processData or
        // onFailure, not as a return value.
        AsyRequestData.get(getTokenUrl, null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // A reply missing data, SDKSTRING, AESKEY or IV falls into the catch and is
                // reported to the caller through onFaild.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String sdkToken = jsonObject1.getString("SDKSTRING");
                    String aesKey = jsonObject1.getString("AESKEY");
                    String IV = jsonObject1.getString("IV");
                    callBack.onSuccess(sdkToken, aesKey, IV);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFaild(e.toString());
                }

            }

            @Override
            public void onFailure(String error) {
                callBack.onFaild(error);
            }
        });
    }
}
