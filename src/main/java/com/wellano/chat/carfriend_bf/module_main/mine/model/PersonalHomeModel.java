/*
 * POSTs to the httpxcbUrl forum API for a given user id: one request fetches profile info, and the
 * other fetches a page of that user's posts.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.PersonalHomeContract;

import java.util.HashMap;
import java.util.Map;

public class PersonalHomeModel implements PersonalHomeContract.ModelInter {

    @Override
    public void getPersonInfo(String userId, AsyRequestData.RequestCallback requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/user/GetUserInfo", params, requestCallback);
    }

    @Override
    public void getPostList(String pageIndex, String userId, AsyRequestData.RequestCallback requestCallback) {
        Map<String, String> params = new HashMap<>();
        // Page size is fixed at 10, and pageIndex and userid pass through as given, so paging
        // depends on the caller advancing pageIndex.
        params.put("pageSize", "10");
        params.put("pageIndex", pageIndex);
        params.put("userid", userId);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/GetPostListHome", params, requestCallback);
    }
}
