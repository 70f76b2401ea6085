/*
 * Submits a new post, given as a map of form fields, and reports the server's code and message to
 * the view. Both callbacks close the progress dialog before checking the view, so the dialog is
 * dismissed even after onDetach.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.PublishPostContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.PublishPostModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * PublishPostPresenter.java
 * 类的作用: 发布帖子 P 层
 */

public class PublishPostPresenter {
    private PublishPostContract.ViewInter viewInter;
    private PublishPostContract.ModelInter modelInter;

    public PublishPostPresenter(PublishPostContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new PublishPostModel();
    }


    /**
     * Clears the view; callbacks that arrive later are ignored.
     */
    public void onDetach() {
        if (viewInter != null) {
            viewInter = null;
        }
    }

    public void submitPost(Map<String, String> params) {
        // The params map is handed to the model unchanged; this presenter adds or checks no
        // fields.
        modelInter.submitPost(params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    viewInter.receivePostResult(code, message);
                } catch (Exception e) {
                    viewInter.receivePostResult("", e.toString());
                }
            }

            @Override
            public void onFailure(String response) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                // On network failure the model's response is not passed on; the view always gets
                // the same fixed network-problem message with an empty code.
                viewInter.receivePostResult("", "网络有问题,请稍候");
            }
        });
    }
}
