/*
 * Builds the two requests of the phone-change flow. getRandCode asks the SMS endpoint by GET for a
 * code, with fixed flags marking it as a phone update. updatePhone POSTs the new number with that
 * code, plus the stored user id and the stored password as an MD5 hex digest.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import android.util.Log;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.MD5;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyPhoneContract;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneModel implements ModifyPhoneContract.ModelInter {

    @Override
    public void updatePhone(String userPhone, String smsCode, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdatePhoneNum";
        Map<String, String> infoParams = new HashMap<>();
        infoParams.put("id", PreferenceUtils.getUserId());
        infoParams.put("phonenum", userPhone);
        // The stored password is hashed here before sending, so the server receives the digest
        // rather than the plain value.
        infoParams.put("passwordmd5", MD5.hexdigest(PreferenceUtils.getUserPassWord()));
        infoParams.put("phonecode", smsCode);
        AsyRequestData.post(url, infoParams, requestCallback);
        // Logs after the request call; the logged string shows only id and phonenum and is not
        // what post sends.
        Log.e("TAG", "updatePhone: --------" + url+"?id="+ PreferenceUtils.getUserId()
                +"&phonenum="+userPhone);
    }

    @Override
    public void getRandCode(String userPhone, String codeMark, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpBaseUrl + "/sms/GetSmsRandCode";
        Map<String, String> params = new HashMap<>();
        params.put("Phonenum", userPhone);
        // These fixed flags match ModifyPhoneNewModel except that sfregister is 0 here and 1
        // there, and no vercodeimg is sent here.
        params.put("sfregister", "0");
        params.put("smstype", "1");
        params.put("isfindpwd", "0");
        params.put("codemark", codeMark);
        params.put("isUpdatePhoneNum", "1");
        AsyRequestData.get(url, params, requestCallback);
    }
}
