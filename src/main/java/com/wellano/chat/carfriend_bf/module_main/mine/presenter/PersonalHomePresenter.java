/*
 * Fetches a user's profile and a page of that user's posts for the personal home view, mapping
 * each reply with Gson onto UserCenterInfo or PostDataBean. The profile reaches the view only when
 * mapping yields a non-null object, and a failed profile request produces no callback. The post
 * list reports its outcome as a flag plus an error string. onDetach does nothing, so the view
 * reference stays set for the presenter's lifetime.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.module_main.bean.UserCenterInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDataBean;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.PersonalHomeContract;
import com.wellano.chat.carfriend_bf.module_main.mine.model.PersonalHomeModel;

public class PersonalHomePresenter {

    private PersonalHomeContract.ViewInter viewInter;
    private PersonalHomeContract.ModelInter modelInter;

    public PersonalHomePresenter(PersonalHomeContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new PersonalHomeModel();
    }


    public void onDetach() {
    }


    public void getPersonInfo(String userId) {
        modelInter.getPersonInfo(userId, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {

                UserCenterInfo userCenterInfo = GsonUtils.fromJson(response.toString(), UserCenterInfo.class);
                // A null mapping result is dropped without a callback, so the view keeps whatever
                // it showed before.
                if (userCenterInfo != null) {
                    viewInter.setUserInfo(userCenterInfo);
                }

            }

            @Override
            public void onFailure(String response) {
            }
        });
    }

    /**
     * userId and pageIndex go to the model unchanged; paging is counted outside this presenter.
     */
    public void getPostList(String userId, String pageIndex) {
        modelInter.getPostList(userId, pageIndex, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                PostDataBean postDataBean = GsonUtils.fromJson(response.toString(), PostDataBean.class);
                // Every reply gives true with an empty message, even when the mapped bean is null.
                // Only a network failure gives false, null and the failure text.
                viewInter.receivePostList(true, postDataBean, "");
            }

            @Override
            public void onFailure(String response) {
                viewInter.receivePostList(false, null, response);
            }
        });
    }


}
