/*
 * Declares the password-update request, which takes only the new password, and the callback that
 * receives the server's result and message.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

public interface NewPasswordContract {
    interface ModelInter {
        void updatePassword(String etNewPasswordText, AsyRequestData.RequestCallback requestCallback);
    }

    public interface ViewInter {
        void receiveUpdateResult(String s, String msgInfo);
    }
}
