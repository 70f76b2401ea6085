/*
 * Declares post submission, where the caller builds the whole parameter map, and the callback that
 * receives the server's reply.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

import java.util.Map;

public interface PublishPostContract {
    interface ModelInter {
        void submitPost(Map<String, String> lastTimeMap, AsyRequestData.RequestCallback requestCallback);
    }

    interface ViewInter {
        void receivePostResult(String s, String msgInfo);
    }
}
