/*
 * Builds the form for the first face collection upload: the picture data plus the stored user name
 * and xybh. It posts the form asynchronously to the stored driving-school API base URL with the
 * caller's callback.
 */
package com.wellano.chat.carfriend_bf.module_camera.model;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FaceCollectModel {
    public void submitPic(String picData, AsyRequestData.RequestCallback callback) {
        String url = PreferenceUtils.getDrivingschoolapi() + "/face/firstcollection";

        Map<String, String> params = new HashMap<>();
        params.put("faceurl", picData);
        params.put("username", PreferenceUtils.getUserName());
        params.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.post(url, params, callback);
    }
}
