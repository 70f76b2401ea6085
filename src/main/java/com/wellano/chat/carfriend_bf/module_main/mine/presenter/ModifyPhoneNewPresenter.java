/*
 * Drives a phone-number flow that uses a slider image check. getVerifyPic fetches the image,
 * verifyPicDragger sends the dragged x position and returns a token, and getRankCode requests a
 * verification code. getRankCode takes a token argument, and verifyPicDragger is the only method
 * here that delivers one, through receiveDragger. Each request reports to the view through its own
 * callback, with an empty code standing for a failed request or unreadable reply.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyPhoneNewContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.ModifyPhoneNewModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ModifyPhoneNewPresenter.java
 * 类的作用:修改用户手机号
 */

public class ModifyPhoneNewPresenter {
    private ModifyPhoneNewContract.ViewInter viewInter;
    private ModifyPhoneNewContract.ModelInter modelInter;

    public ModifyPhoneNewPresenter(ModifyPhoneNewContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new ModifyPhoneNewModel();
    }

    public void onDetach() {
        if (viewInter != null) {
            viewInter = null;
        }
    }


    public void getRankCode(String phoneNumber,String singForSend,String touken) {
        // phoneNumber, singForSend and touken are passed to the model as they are; this presenter
        // neither builds nor checks them.
        modelInter.getRandCode(phoneNumber,singForSend,touken, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server code is forwarded verbatim, including nonzero codes, so the view
                    // decides whether sending worked. A parse or network failure gives an empty
                    // code plus the exception text or failure response.
                    viewInter.receiveRandCode(code, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewInter.receiveRandCode("", e.toString());
                }
            }

            @Override
            public void onFailure(String response) {

                viewInter.receiveRandCode("", response);
            }
        });
    }

    public void getVerifyPic(String phoneNumber) {
        modelInter.getVerifyPic(phoneNumber, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                // The image reply is passed on unparsed, and the flag is true in both branches.
                // The view cannot tell success from failure by the flag and must inspect the
                // response string itself.
                viewInter.receiveVerifyPic(true, response);
            }

            @Override
            public void onFailure(String response) {
                viewInter.receiveVerifyPic(true, response);
            }
        });
    }

    public void verifyPicDragger(String signForSend, String xPosition) {
        modelInter.verifyPicDragger(signForSend, xPosition, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // TextUtils.equals compares without failing on null, and only code "0" reads a
                    // token from "data". For example, {"code":"0","message":"ok","data":"t1"}
                    // gives ("0","t1","ok"), while {"code":"3","message":"bad"} gives
                    // ("3","","bad").
                    if (TextUtils.equals("0",code)){
                        String touken = jsonObject.getString("data");
                        viewInter.receiveDragger(code, touken, message);
                    }else {
                        viewInter.receiveDragger(code, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewInter.receiveDragger("", "", e.toString());
                }
            }

            @Override
            public void onFailure(String response) {
                // An empty code together with an empty token marks a network failure, with the
                // failure response as the message.
                viewInter.receiveDragger("", "", response);
            }
        });
    }
}
