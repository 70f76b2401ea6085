/*
 * Submits a new password through the model and reports the server's code and message to the view.
 * An empty code marks a failed request or a reply that cannot be read.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.NewPasswordContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.NewPasswordModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewPasswordPresenter.java
 * 类的作用:设置密码
 */

public class NewPasswordPresenter {
    private NewPasswordContract.ViewInter viewInter;
    private NewPasswordContract.ModelInter modelInter;

    public NewPasswordPresenter(NewPasswordContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new NewPasswordModel();
    }

    /**
     * Clears the view; later callbacks skip it once it is cleared.
     */
    public void onDetach() {
        if (viewInter != null) {
            viewInter = null;
        }
    }

    public void updatePassword(String newPass) {
        modelInter.updatePassword(newPass, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                if (viewInter == null) {
                    return;
                }
                try {
                    // "code" and "message" are both required. Missing either, or a body that is
                    // not JSON, makes the view see a fixed parse-error text rather than the
                    // exception details.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server code is passed through unchanged, so deciding success from it is
                    // left to the view.
                    viewInter.receiveUpdateResult(code, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewInter.receiveUpdateResult("", "数据解析异常！");
                }
            }

            @Override
            public void onFailure(String response) {
                if (viewInter == null) {
                    return;
                }
                // On a network failure, the model's failure response is shown as the message, with
                // an empty code.
                viewInter.receiveUpdateResult("", response);
            }
        });
    }
}
