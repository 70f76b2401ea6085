/*
 * POSTs a password change to the base user-center URL, pairing the new password with the name and
 * old password stored in preferences.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.NewPasswordContract;

import java.util.HashMap;
import java.util.Map;

public class NewPasswordModel implements NewPasswordContract.ModelInter {

    @Override
    public void updatePassword(String etNewPasswordText, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdatePassword";
        Map<String, String> infoParams = new HashMap<>();
        // phonenum is filled from getUserName, and oldpassword is the stored password sent as is,
        // unlike ModifyPhoneModel, which sends an MD5 digest of it.
        infoParams.put("phonenum", PreferenceUtils.getUserName());
        infoParams.put("oldpassword", PreferenceUtils.getUserPassWord());
        infoParams.put("newpassword", etNewPasswordText);
        AsyRequestData.post(url, infoParams, requestCallback);
    }
}
