/*
 * Declares the feedback screen's two requests, loading feedback types and submitting an opinion,
 * and the view callbacks that receive each response.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

public interface FeedBackContract {
    interface ModelInter {
        void getOpinionTypes(AsyRequestData.RequestCallback requestCallback);

        void submitOpinion(String opinionContent, String opinionPhone, String opinionType, AsyRequestData.RequestCallback requestCallback);
    }

    interface ViewInter {
        void receiveOpinionTypes(String s);

        void opinionResult(String s, String msgInfo);
    }
}
