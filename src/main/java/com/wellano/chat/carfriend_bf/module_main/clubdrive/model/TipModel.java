/*
 * Sends the two complaint requests. commitTip POSTs the chosen complaint option, the post id and a
 * remark. getTipList GETs the available options. Both return the raw response through the caller's
 * callback.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.TipConctract;

import java.util.HashMap;
import java.util.Map;

public class TipModel implements TipConctract.ModelInter {

    @Override
    public void commitTip(String complainOption, String postId, String remark, AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        para.put("complainoption", complainOption);
        para.put("postid", postId);
        para.put("remark", remark);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/complain/SubmitComplain", para, callback);
    }

    @Override
    public void getTipList(AsyRequestData.RequestCallback callback) {
        // The options request carries no parameters, so the map stays empty.
        Map<String, String> para = new HashMap<>();
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/bbsapi/complain/GetComplainOptions", para, callback);
    }

}
