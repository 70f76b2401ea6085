/*
 * Backs the complaint screen. commitTip submits the chosen option with the post id and remark
 * text, and getTipList loads the options to choose from. Each answer reaches the view through
 * receiveCommitResult or receiveTipList. onDetuch clears the view, after which both callbacks stop
 * before touching it. Only commitTip closes the progress dialog, which it does on both success and
 * failure, before the view check.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.TipsBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.TipConctract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.model.TipModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsPresenter {
    private TipConctract.ViewInter viewInter;
    private TipConctract.ModelInter modelInter;

    public TipsPresenter(TipConctract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new TipModel();
    }

    public void onDetuch() {
        if (null != viewInter)
            viewInter = null;
    }

    public void commitTip(String tipId, String id, String neirong) {
        modelInter.commitTip(tipId, id, neirong, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The code is passed through untouched, so the view decides success. A reply
                    // without code or message is logged, and the view receives no result.
                    viewInter.receiveCommitResult(code, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                // On failure the code is empty and the error text is used as the message.
                viewInter.receiveCommitResult("", error);
            }
        });
    }

    public void getTipList() {
        modelInter.getTipList(new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                if (viewInter == null) {
                    return;
                }
                TipsBean tipsBean = null;
                try {
                    tipsBean = new Gson().fromJson(t, TipsBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // If Gson cannot parse the reply, or returns null, the view gets a null bean and
                // the raw response text as the message, so it can still show what came back.
                viewInter.receiveTipList(tipsBean, tipsBean != null ? tipsBean.getMessage() : t);
            }

            @Override
            public void onFailure(String error) {
                if (viewInter == null) {
                    return;
                }
                viewInter.receiveTipList(null, error);
            }
        });
    }


}
