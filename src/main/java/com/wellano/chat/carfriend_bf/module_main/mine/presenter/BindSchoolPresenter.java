/*
 * Sends a school-binding request through the model and turns its asynchronous reply into one
 * code-and-message callback on the view. The constructor builds its own model, so the view is the
 * only outside dependency. Both callback branches close the progress dialog before checking the
 * view, so the dialog is dismissed even after onDetach.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.BindSchoolContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.BindSchoolModel;

import org.json.JSONObject;

/**
 * 绑定学校
 */

public class BindSchoolPresenter {
    private BindSchoolContract.ViewInter viewInter;
    private BindSchoolContract.ModelInter modelInter;

    public BindSchoolPresenter(BindSchoolContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new BindSchoolModel();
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
     * 绑定学校
     */
    public void bindSchool(String schoolName, String studentCode, String onecardPass) {

        // Unless the view was detached, it gets exactly one receiveBindSchoolResult call per
        // request. An empty code marks a network or parse failure rather than a server answer.
        modelInter.bindSchool(schoolName, studentCode, onecardPass,new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject response1 = new JSONObject(response);
                    String code = response1.getString("code");
                    String message = response1.getString("message");
                    viewInter.receiveBindSchoolResult(code,message);
                } catch (Exception e){
                    e.printStackTrace();
                    viewInter.receiveBindSchoolResult("","数据解析异常！");
                }
            }

            @Override
            public void onFailure(String response) {
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                viewInter.receiveBindSchoolResult("", response);
            }
        });
    }
}
