/*
 * Sends the bind request as a GET to the base user-center URL. It combines the signed-in user's
 * stored phone number with the school account details that the caller supplies.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.BindSchoolContract;

import java.util.HashMap;
import java.util.Map;

public class BindSchoolModel implements BindSchoolContract.ModelInter {

    @Override
    public void bindSchool(String schoolUsername, String name, String code, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/bindjxinfo";
        Map<String, String> params = new HashMap<>();
        // The username field comes from the stored phone number, not from any argument, while the
        // first argument goes out as schoolusername, so argument order matters.
        params.put("username", PreferenceUtils.getUserPhone());
        params.put("schoolusername", schoolUsername);
        params.put("name", name);
        params.put("code", code);
        AsyRequestData.get(url, params, requestCallback);
    }
}
