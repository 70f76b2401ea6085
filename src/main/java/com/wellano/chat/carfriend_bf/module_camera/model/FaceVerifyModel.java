/*
 * Builds and posts two asynchronous form requests against the stored driving-school API base. One
 * logs a face verification outcome; the other sends a sign-in with car, coach, student and SIM
 * numbers plus stored GPS values. Both read xybh from preferences and hand the raw response to the
 * caller's callback.
 */
package com.wellano.chat.carfriend_bf.module_camera.model;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.FileUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyModel {
    public void submitVerifyResult(boolean success, String filePath, AsyRequestData.RequestCallback callback) {
        String url = PreferenceUtils.getDrivingschoolapi() + "/face/insertFaceinfolog";
        Map<String, String> params = new HashMap<>();
        params.put("xybh", PreferenceUtils.getXybh());
        params.put("username", PreferenceUtils.getUserName());
        // Only a success sends sfcg "0" with the stored face URL and the Base64 of verify.jpg
        // inside filePath, e.g. "/x" reads "/x/verify.jpg"; a failure sends sfcg "1" and no image.
        if (success) {
            params.put("sfcg", "0");
            params.put("faceurl", PreferenceUtils.getFaceUrl());
            params.put("failImgConment", FileUtil.bitmapToBase64(filePath + "/verify.jpg"));
        } else {
            params.put("sfcg", "1");
        }
        AsyRequestData.post(url, params, callback);
    }

    public void signUp(String empId, String carNum, String coachNum, String stuNum, String simNum, int yhqk, AsyRequestData.RequestCallback callback) {
        String url = PreferenceUtils.getDrivingschoolapi() + "/qrcode/getqrcodeinfo";
        Map<String, String> params = new HashMap<>();
        params.put("carnum", carNum);
        params.put("coachnum", coachNum);
        params.put("stunum", stuNum);
        params.put("simunum", simNum);
        params.put("xybh", PreferenceUtils.getXybh());
        params.put("type", "rlqd");
        params.put("empid", empId);

        // qdstate is added only when yhqk is 3 or above; at 2 the key is absent rather than sent
        // as another value.
        if (yhqk >= 3) {
            params.put("qdstate", "1");
        }

        params.put("gpsjd", PreferenceUtils.getString("uerjd"));
        params.put("gpswd", PreferenceUtils.getString("uerwd"));

        AsyRequestData.post(url, params, callback);
    }
}
