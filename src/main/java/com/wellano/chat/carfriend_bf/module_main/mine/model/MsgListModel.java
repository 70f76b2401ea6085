/*
 * POSTs to the httpxcbUrl message endpoints: one fetches a page of user messages, and the other
 * empties them.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.MsgListContract;

import java.util.HashMap;
import java.util.Map;

public class MsgListModel implements MsgListContract.ModelInter {

    @Override
    public void getMsgList(String num, AsyRequestData.RequestCallback requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", num);
        // Page size is fixed at 10 whatever the caller wants; num passes through unchanged as
        // pageIndex.
        params.put("pageSize", "10");
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/UserMessage/GetUserMessageList", params, requestCallback);
    }

    @Override
    public void clearMsg(AsyRequestData.RequestCallback requestCallback) {
        // Sends null parameters, so no user or message id is included in this call.
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/UserMessage/EmptyMessage", null, requestCallback);
    }
}
