/*
 * Declares the phone-change requests, fetching an SMS code and submitting the new number with that
 * code, plus a view callback for each result.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

public interface ModifyPhoneContract {
    interface ModelInter {
        void updatePhone(String userPhone, String smsCode, AsyRequestData.RequestCallback requestCallback);

        void getRandCode(String userPhone, String codeMark, AsyRequestData.RequestCallback requestCallback);
    }

    interface ViewInter {
        void receiveUpdatePhoneResult(String s, String msgInfo);

        void receiveRandCode(String s, String msgInfo);
    }
}
