/*
 * Builds the requests for the image-checked phone change. getVerifyPic and verifyPicDragger GET
 * from the xcbJavaHttp image-code endpoints, keyed by phone number. getRandCode GETs an SMS code
 * from the base URL and adds the caller's image code as vercodeimg.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyPhoneNewContract;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneNewModel implements ModifyPhoneNewContract.ModelInter {

    @Override
    public void getRandCode(String imgCode, String userPhone, String codeMark, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpBaseUrl + "/sms/GetSmsRandCode";
        Map<String, String> params = new HashMap<>();
        params.put("Phonenum", userPhone);
        // sfregister is 1 here, while ModifyPhoneModel sends 0 with the same other flags.
        params.put("sfregister", "1");
        params.put("smstype", "1");
        params.put("vercodeimg", imgCode);
        params.put("isfindpwd", "0");
        params.put("codemark", codeMark);
        params.put("isUpdatePhoneNum", "1");
        AsyRequestData.get(url, params, requestCallback);
    }

    @Override
    public void getVerifyPic(String phoneNum, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.xcbJavaHttp + "/vercodeimg/getvercodeimg";
        Map<String, String> params = new HashMap<>();
        params.put("phonenum", phoneNum);
        AsyRequestData.get(url, params, requestCallback);
    }

    @Override
    public void verifyPicDragger(String phoneNum, String sliderlen, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.xcbJavaHttp + "/vercodeimg/checkcodeimg";
        Map<String, String> params = new HashMap<>();
        params.put("phonenum", phoneNum);
        // The caller's slider length goes out unchanged as a string under the key point.
        params.put("point", sliderlen);
        AsyRequestData.get(url, params, requestCallback);
    }
}
