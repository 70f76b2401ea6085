/*
 * Calls the httpxcbUrl feedback API by POST: one request with no parameters lists feedback types,
 * and another submits content, contact phone and type.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.FeedBackContract;

import java.util.HashMap;
import java.util.Map;

public class FeedBackModel implements FeedBackContract.ModelInter {

    @Override
    public void getOpinionTypes(AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpxcbUrl + "/api/suggestions/GetFeedbackType";
        // Passes null for the parameter map, since this request takes no input.
        AsyRequestData.post(url, null, requestCallback);
    }

    @Override
    public void submitOpinion(String opinionContent, String opinionPhone, String opinionType, AsyRequestData.RequestCallback requestCallback) {
        String url = GlobalParameter.httpxcbUrl + "/api/Suggestions/SubmitSuggestion?";
        Map<String, String> infoParams = new HashMap<>();
        // These keys are the names the server receives; opinionPhone goes out as phonenum and
        // opinionType as feedbackType.
        infoParams.put("content", opinionContent);
        infoParams.put("phonenum", opinionPhone);
        infoParams.put("feedbackType", opinionType);
        AsyRequestData.post(url, infoParams, requestCallback);
    }
}
