/*
 * Loads the list of feedback categories and submits one feedback entry, each through the model
 * with an asynchronous callback. A successful category list goes to the view and is also written
 * to preferences under "SetFeedbackType", so it can be read later without a request. Every
 * callback path closes the progress dialog, and processData does so both at entry and again in
 * finally.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.FeedBackContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.FeedBackModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 */

public class FeedBackPresenter {
    private FeedBackContract.ViewInter viewInter;
    private FeedBackContract.ModelInter modelInter;

    public FeedBackPresenter(FeedBackContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new FeedBackModel();
    }


    /**
     * Clears the view; callbacks that arrive later are ignored.
     */
    public void onDetach() {
        if (viewInter != null) {
            viewInter = null;
        }
    }

    /**
     * 获取反馈意见的类型
     */
    public void getOpinionTypes() {

        modelInter.getOpinionTypes(new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "data" is read before the code check, so a reply without "data" throws even
                    // when code is nonzero. Categories reach the view and the cache only when code
                    // is the string "0". Any other code, a parse error or a network failure gives
                    // the view no callback, so receiveOpinionTypes cannot be relied on to end a
                    // loading state.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // 意见类型
                    String data = jsonObject.getString("data");
                    if(code.equals("0")){
                        viewInter.receiveOpinionTypes(data);
                        // The raw "data" string is stored without parsing, so whoever reads this
                        // preference must parse it.
                        PreferenceUtils.setString("SetFeedbackType",data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String response) {
                PromtTools.closeProgressDialog();
            }
        });
    }

    /**
     * 提交反馈意见
     *
     * @param opinionType 意见类型
     * @param content     意见内容
     * @param contact     意见联系方式
     */
    public void submitOpinion(String opinionType, String content, String contact) {
        modelInter.submitOpinion(opinionType, content, contact, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server code is passed on unchanged, so the view decides success from it.
                    // An empty code from onFailure means no reply arrived.
                    viewInter.opinionResult(code, message);
                } catch (JSONException e) {
                    // On a JSONException here, the view gets no callback; only the stack trace is
                    // printed.
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String response) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                viewInter.opinionResult("", response);
            }
        });
    }
}
