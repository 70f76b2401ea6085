/*
 * Connects the club post list screen to ClubShowModel. Each public method forwards its arguments
 * to the model and turns the raw response into a call on the view interface. The view reference is
 * the only shared state. onDetach clears it, and every callback checks it before calling the view,
 * so replies that arrive after the screen is gone are dropped. The model is created in the
 * constructor, so the presenter is ready as soon as it is built.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter;

import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDataBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.ClubShowContract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.model.ClubShowModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubShowPresenter {

    private ClubShowContract.ViewInter viewInter;
    private ClubShowContract.ModelInter modelInter;

    public ClubShowPresenter(ClubShowContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new ClubShowModel();
    }

    public void onDetach() {
        if (null != viewInter) viewInter = null;
    }

    public void sendPostList(String classifyId, String pageIndex, String fristId, String lastTime) {
        modelInter.sendPostList(classifyId, pageIndex, fristId, lastTime, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                // loadOver receives this bean on success and null when the request fails, so the
                // view must handle both cases.
                PostDataBean dataBean = GsonUtils.fromJson(t, PostDataBean.class);
                if (null != viewInter) viewInter.loadOver(dataBean);
            }

            @Override
            public void onFailure(String error) {
                if (null != viewInter) viewInter.loadOver(null);
            }
        });
    }

    public void deleteData(String postId) {
        modelInter.deleteData(postId, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // Only the message is shown. If a reply lacks code or message, a JSONException
                    // is thrown and logged, and the view is not called.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    viewInter.showContent(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInter == null) {
                    return;
                }
                viewInter.showContent(error);
            }
        });
    }

    /**
     * The view argument is passed to optParse unchanged on both paths, so the screen knows which
     * item's like control to update. On failure, code and message are both empty strings.
     */
    public void optPraise(String postId, String isCancle, final View view) {
        modelInter.optPraise(postId, isCancle, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    viewInter.optParse(code, message, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                if (viewInter == null) {
                    return;
                }
                viewInter.optParse("", "", view);
            }
        });
    }
}
