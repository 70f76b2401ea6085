package com.wellano.chat.carfriend_bf.module_camera.util;

import android.os.Handler;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The face comparison service of FaceVerifyActivity, whose address and credentials the app keeps
 * hidden. They are not part of this build: it posts to GlobalParameter.faceCompareUrl and sends no
 * credentials.
 */
public class AESDecode {

    /**
     * Posts json ({type: 1, content_1, content_2: the two photos in Base64}) and hands the handler
     * message 200 with the answer's JSON text (its "confidence", 0 to 100, tells how alike the two
     * faces are) or message 300 with the exception.
     */
    public static void compairFacePost(String json, String key, String secret, final Handler handler) {
        try {
            OkHttpUtils.postString().url(GlobalParameter.faceCompareUrl).content(json).build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            // body().string() reads the whole answer on the worker thread and
                            // consumes the body, so it can be read only once.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            handler.obtainMessage(300, e).sendToTarget();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The JSON text goes on unparsed; the handler reads "confidence" from
                            // it.
                            handler.obtainMessage(200, response).sendToTarget();
                        }
                    });
        } catch (IllegalArgumentException e) {
            // no service address
            handler.obtainMessage(300, e).sendToTarget();
        }
    }
}
