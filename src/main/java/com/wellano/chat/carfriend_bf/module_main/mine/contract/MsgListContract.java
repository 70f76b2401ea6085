/*
 * Declares paged message-list loading and message clearing, with view callbacks for each result
 * and a separate reLogin callback.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.bean.MyMsgDataBean;

public interface MsgListContract {
    interface ModelInter {

        /**
         * num is the page index; the model fixes the page size at 10.
         */
        void getMsgList(String num, AsyRequestData.RequestCallback requestCallback);

        void clearMsg(AsyRequestData.RequestCallback requestCallback);
    }

    interface ViewInter {
        void reLogin(boolean sucess, String resultData);

        void receiveMsgList(boolean sucess, MyMsgDataBean resultData);

        void clearResult(String sucess, String resultData);
    }
}
