/*
 * Declares three requests for a phone change with an image check: fetching a verification picture,
 * checking a slider position against it, and requesting an SMS code that also carries an image
 * code.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;

public interface ModifyPhoneNewContract {
    interface ModelInter {
        void getRandCode(String imgCode, String userPhone, String codeMark, AsyRequestData.RequestCallback requestCallback);

        void getVerifyPic(String phoneNum, AsyRequestData.RequestCallback requestCallback);

        /**
         * sliderlen reaches the server as the point parameter.
         */
        void verifyPicDragger(String phoneNum, String sliderlen, AsyRequestData.RequestCallback requestCallback);
    }

    interface ViewInter {
        void receiveRandCode(String s, String msgInfo);

        void receiveVerifyPic(boolean sucess, String resultData);

        void receiveDragger(String s, String resultData, String msgInfo);
    }
}
