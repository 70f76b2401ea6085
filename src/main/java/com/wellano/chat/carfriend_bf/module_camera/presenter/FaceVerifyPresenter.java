/*
 * Wraps the verify model for the face verification screen. submitVerifyResult reports an outcome
 * and only logs the reply, while signUp sends the sign-in and passes its code and message back to
 * the view through receiveSignResult. Neither method touches the progress dialog.
 */
package com.wellano.chat.carfriend_bf.module_camera.presenter;

import android.util.Log;

import com.wellano.chat.carfriend_bf.lib_common.base.BasePresenter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_camera.activity.FaceVerifyActivity;
import com.wellano.chat.carfriend_bf.module_camera.model.FaceVerifyModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyPresenter extends BasePresenter<FaceVerifyActivity> {
    private final FaceVerifyModel model;

    public FaceVerifyPresenter() {
        model = new FaceVerifyModel();
    }

    public void submitVerifyResult(boolean success, String filePath) {
        model.submitVerifyResult(success, filePath, new AsyRequestData.RequestCallback() {
            // The reply to the outcome log is not parsed, so the view gets no result from this
            // request on either path.
            @Override
            public void processData(String jsonData) {
                Log.e("tag", "processData: " + jsonData);
            }

            @Override
            public void onFailure(String msg) {
                Log.e("tag", "onFailure: " + msg);
            }
        });
    }

    public void signUp(String empid, String carNum, String coachNum, String stuNum, String simNum, int yhqk) {
        model.signUp(empid, carNum, coachNum, stuNum, simNum, yhqk, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonData) {
                try {
                    Log.e("qiandao", "processData:  " + jsonData);
                    // Only code and message are read. A reply missing either one, or non-JSON
                    // text, yields code -1 and a fixed parse-error message.
                    JSONObject object = new JSONObject(jsonData);
                    int code = object.getInt("code");
                    String msg = object.getString("message");
                    getView().receiveSignResult(code, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().receiveSignResult(-1, "数据解析异常！");
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.e("qiandao", "onFailure:  " + msg);
                // Network failures also map to code -1, carrying the failure text as the message.
                getView().receiveSignResult(-1, msg);
            }
        });
    }
}
