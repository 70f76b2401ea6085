/*
 * Pairs the bind-school network call with the view callback that receives its outcome.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

public interface BindSchoolContract {
    interface ModelInter {
        /**
         * The model sends the first argument as schoolusername.
         */
        void bindSchool(String userName, String schoolLogName, String schoolCode, AsyRequestData.RequestCallback requestCallback);
    }

    public interface ViewInter {
        void receiveBindSchoolResult(String s, String msgInfo);
    }
}
