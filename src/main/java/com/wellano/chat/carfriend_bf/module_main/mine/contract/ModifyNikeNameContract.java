/*
 * Declares the nickname-update request and the view callback that gets a status code, a success
 * flag and the new nickname.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

public interface ModifyNikeNameContract {
    interface ModelInter {
        void updateNikeName(String newNikeName, AsyRequestData.RequestCallback requestCallback);
    }

    interface ViewInter {
        void receiveUpdateNikeNameResult(int code, boolean msgInfo, String nikeName);
    }
}
