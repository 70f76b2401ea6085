/*
 * POSTs a new forum post to the httpxcbUrl endpoint, sending the caller's map as the complete
 * parameter set; this class adds and checks no keys.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.PublishPostContract;

import java.util.Map;

public class PublishPostModel implements PublishPostContract.ModelInter {
    @Override
    public void submitPost(Map<String, String> lastTimeMap, AsyRequestData.RequestCallback requestCallback) {
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/AddPosts", lastTimeMap, requestCallback);
    }
}
