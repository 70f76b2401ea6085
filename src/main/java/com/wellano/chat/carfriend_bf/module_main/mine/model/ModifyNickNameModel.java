/*
 * POSTs a nickname change to the base user-center URL for the user whose name is stored in
 * preferences.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyNikeNameContract;

import java.util.HashMap;
import java.util.Map;

public class ModifyNickNameModel implements ModifyNikeNameContract.ModelInter {

    @Override
    public void updateNikeName(String newNikeName, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateNickName";
        Map<String, String> infoParams = new HashMap<>();
        // The account is read from preferences at call time, so the request targets whoever is
        // signed in then, not a caller argument.
        infoParams.put("username", PreferenceUtils.getUserName());
        infoParams.put("nickname", newNikeName);
        AsyRequestData.post(url, infoParams, requestCallback);
    }
}
