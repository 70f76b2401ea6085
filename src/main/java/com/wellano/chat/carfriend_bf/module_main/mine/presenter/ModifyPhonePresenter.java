/*
 * Requests a verification code for a phone number, and separately sends a code together with a
 * phone number to update the account's number. Each reply is reduced to a code string and a
 * message for the view. An empty code stands for a network failure, a body that is not JSON, or
 * one lacking "code" or "message". Callbacks return early once onDetach has cleared the view.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyPhoneContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.ModifyPhoneModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ModifyPhonePresenter.java
 * 类的作用:修改用户手机号
 */

public class ModifyPhonePresenter {
    private ModifyPhoneContract.ViewInter viewInter;
    private ModifyPhoneContract.ModelInter modelInter;

    public ModifyPhonePresenter(ModifyPhoneContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new ModifyPhoneModel();
    }

    /**
     * Clears the view; callbacks that arrive later are ignored.
     */
    public void onDetach() {
        if (viewInter != null) {
            viewInter = null;
        }
    }

    /**
     * 获取验证码
     * @param phoneNumber
     * @param singForSend
     */
    public void getRankCode(String phoneNumber,String singForSend) {
        // singForSend is handed to the model unchanged; this presenter neither builds nor
        // validates it.
        modelInter.getRandCode(phoneNumber,singForSend, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server code is forwarded verbatim, including nonzero ones, so the view
                    // decides whether sending succeeded.
                    viewInter.receiveRandCode(code, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewInter.receiveRandCode("", e.toString());
                }
            }

            @Override
            public void onFailure(String response) {

                if (viewInter == null) {
                    return;
                }
                viewInter.receiveRandCode("", response);
            }
        });
    }

    /**
     * 更新手机号码
     * @param randCode
     * @param phoneNumber
     */
    public void updatePhone(String randCode, String phoneNumber) {
        modelInter.updatePhone(randCode, phoneNumber, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // This follows the same rule as the code request: the server code goes through
                    // verbatim, or an empty code comes with the exception text when the body
                    // cannot be read.
                    viewInter.receiveUpdatePhoneResult(code, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewInter.receiveUpdatePhoneResult("", e.toString());
                }
            }

            @Override
            public void onFailure(String response) {

                if (viewInter == null) {
                    return;
                }
                // On network failure the model's response string becomes the message shown to the
                // view.
                viewInter.receiveUpdatePhoneResult("", response);
            }
        });
    }
}
