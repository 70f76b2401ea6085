/*
 * Declares the requests behind a user's home page, profile info and a paged post list, and the
 * view callbacks that receive them.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.bean.UserCenterInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDataBean;

public interface PersonalHomeContract {
    interface ModelInter {
        void getPersonInfo(String userId, AsyRequestData.RequestCallback requestCallback);

        void getPostList(String pageIndex, String userId, AsyRequestData.RequestCallback requestCallback);
    }

    interface ViewInter {
        void setUserInfo(UserCenterInfo resultData);

        /**
         * Also receives the pageIndex of the request it answers.
         */
        void receivePostList(boolean sucess, PostDataBean resultData, String pageIndex);
    }
}
