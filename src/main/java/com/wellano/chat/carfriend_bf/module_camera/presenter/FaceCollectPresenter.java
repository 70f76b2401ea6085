/*
 * Sends a collected face picture through the collect model and turns the asynchronous reply into
 * one receiveFaceResult call on the attached collect screen. Both callback paths close the shared
 * progress dialog.
 */
package com.wellano.chat.carfriend_bf.module_camera.presenter;

import android.util.Log;

import com.wellano.chat.carfriend_bf.lib_common.base.BasePresenter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_camera.activity.FaceCollectActivity;
import com.wellano.chat.carfriend_bf.module_camera.model.FaceCollectModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceCollectPresenter extends BasePresenter<FaceCollectActivity> {
    private final FaceCollectModel model;

    public FaceCollectPresenter() {
        model = new FaceCollectModel();
    }

    public void submitFacePic(String data) {
        model.submitPic(data, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonData) {
                PromtTools.closeProgressDialog();
                Log.e("tag", "processData: " + jsonData);
                // The reply must carry code, data and message. If any of them is missing or the
                // text is not JSON, the view gets code -1, an empty result and a fixed parse-error
                // message.
                try {
                    JSONObject object = new JSONObject(jsonData);
                    int code = object.getInt("code");
                    String result = object.getString("data");
                    String msg = object.getString("message");
                    getView().receiveFaceResult(result, code, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().receiveFaceResult("", -1, "数据解析异常！");
                }
            }

            @Override
            public void onFailure(String exception) {
                // Transport failures reach the view in the same shape as a parse error: code -1,
                // empty data and the failure text as the message.
                getView().receiveFaceResult("", -1, exception);
                PromtTools.closeProgressDialog();
            }
        });
    }
}
