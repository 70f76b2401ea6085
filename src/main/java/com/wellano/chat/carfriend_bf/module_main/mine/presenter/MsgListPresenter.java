/*
 * Loads a page of the user's messages and clears all messages, passing both results to the view.
 * getMsgList first checks the reply for the server's not-logged-in answer and, if found, calls
 * reLogin instead of delivering a list. Otherwise the whole reply is mapped onto MyMsgDataBean
 * with Gson. clearMsg reduces its reply to a code and message.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.module_main.bean.MyMsgDataBean;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.MsgListContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.MsgListModel;

import org.json.JSONObject;

public class MsgListPresenter {

    private MsgListContract.ViewInter viewInter;
    private MsgListContract.ModelInter modelInter;

    public MsgListPresenter(MsgListContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new MsgListModel();
    }


    /**
     * Clears the view; callbacks that arrive later are ignored.
     */
    public void onDetach() {
        if (viewInter != null) {
            viewInter = null;
        }
    }

    public void getMsgList(String pageMsg) {
        // pageMsg is forwarded to the model as a string, without checking or converting it.
        modelInter.getMsgList(pageMsg, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = object.getString("code");
                    String jsonArray = object.getString("message");
                    // A reply counts as logged out only when code is "1" and message equals this
                    // exact text. Code "1" with any other message goes on to the Gson mapping.
                    if (code.equals("1") && jsonArray.equals("您未登录")) {
                        viewInter.reLogin(true, "");
                        return;
                    }
                }catch (Exception e){
                    viewInter.reLogin(false,e.toString());
                }
                MyMsgDataBean userCenterInfo = GsonUtils.fromJson(response.toString(), MyMsgDataBean.class);
                // The flag is true whenever a reply arrived, even if the mapped bean is null.
                // False with null is used only for a network failure.
                viewInter.receiveMsgList(true, userCenterInfo);
            }

            @Override
            public void onFailure(String response) {
                if (viewInter == null) {
                    return;
                }
                viewInter.receiveMsgList(false, null);
            }
        });
    }

    /**
     * 清空消息
     */
    public void clearMsg() {
        modelInter.clearMsg(new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // 消除全部消息结果
                    boolean data = object.getBoolean("data");

                    String code = object.getString("code");
                    String message = object.getString("message");

                    viewInter.clearResult(code,message);
                }catch (Exception e){
                    e.printStackTrace();
                    viewInter.clearResult("",e.toString());
                }
            }

            @Override
            public void onFailure(String response) {
                if (viewInter == null) {
                    return;
                }
                viewInter.clearResult("",response);
            }
        });
    }
}
