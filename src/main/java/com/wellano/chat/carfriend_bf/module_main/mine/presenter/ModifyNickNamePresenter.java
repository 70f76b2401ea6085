/*
 * Sends a new nickname through the model and reports the outcome to the view as an int code, a
 * boolean and a message. The reply's "code" is read as an integer, unlike the string codes in the
 * other presenters of this package. Here -1 is the local marker for a failed request or an
 * unreadable reply. Callbacks return early once onDetach has cleared the view.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyNikeNameContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.ModifyNickNameModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ModifyNickNamePresenter.java
 * 类的作用:修改用户昵称 P 层
 */

public class ModifyNickNamePresenter {
    private ModifyNikeNameContract.ViewInter viewInter;
    private ModifyNikeNameContract.ModelInter modelInter;

    public ModifyNickNamePresenter(ModifyNikeNameContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new ModifyNickNameModel();
    }

    /**
     * Clears the view; callbacks that arrive later are ignored.
     */
    public void onDetach() {
        if (viewInter != null) {
            viewInter = null;
        }
    }

    public void updateNickName(String nikeName) {
        modelInter.updateNikeName(nikeName, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // For code 0 the boolean comes from the reply's "data" field. For any nonzero
                    // server code it is passed as true, so the view must judge failure by code,
                    // not by the flag. For example, {"code":2,"message":"x"} gives (2, true, "x").
                    if (code == 0) {
                        boolean data = jsonObject.getBoolean("data");
                        viewInter.receiveUpdateNikeNameResult(code,data,message);
                    }else {
                        viewInter.receiveUpdateNikeNameResult(code, true,message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or non-integer "code", or a missing "message", gives (-1, false,
                    // exception text).
                    viewInter.receiveUpdateNikeNameResult(-1, false,e.toString());
                }
            }

            @Override
            public void onFailure(String response) {
                if (viewInter == null) {
                    return;
                }
                viewInter.receiveUpdateNikeNameResult(-1, false,response);
            }
        });
    }
}
