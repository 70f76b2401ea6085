/*
 * Static helpers that send GET requests to the httpxcbUrl service to record that the
 * sign-in/sign-out feature was entered or that it hit an error. Each call reads the user's phone
 * number and user id from PreferenceUtils at call time and returns nothing; the response or error
 * text is only written to the debug log.
 */
package com.wellano.chat.carfriend_bf.module_sign;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class SignServeUtils {
    /**
     * 签到签退服务进入打点
     */
    public static void AddSignRecordSever(){
            // Records entry into the sign service with the phone number and user id only.
            String url = GlobalParameter.httpxcbUrl + "/api/RecordSign/AddRecordSign?";
            Map<String, String> params = new HashMap<String, String>();
            params.put("phonenum", PreferenceUtils.getUserPhone());
            params.put("userid", PreferenceUtils.getUserId());
            AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
                @Override
                public void processData(String data) {

                    Logger.d("统计成功",data);
                }

                @Override
                public void onFailure(String errMsg) {
                    Logger.d("统计失败",errMsg);

                }
            });
    }

    /**
     * 签到签退错误发送接口
     */
    public static void AddRecordWrongSever(){
            // Sends the same parameters as AddSignRecordSever plus a fixed type of "1", to the
            // error-record endpoint.
            String url = GlobalParameter.httpxcbUrl + "/api/RecordWrong/AddRecordWrong?";
            Map<String, String> params = new HashMap<String, String>();
            params.put("phonenum", PreferenceUtils.getUserPhone());
            params.put("userid", PreferenceUtils.getUserId());
            params.put("type", "1");
            AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
                @Override
                public void processData(String data) {

                    Logger.d("统计成功",data);
                }

                @Override
                public void onFailure(String errMsg) {
                    Logger.d("统计失败",errMsg);

                }
            });
    }
}
