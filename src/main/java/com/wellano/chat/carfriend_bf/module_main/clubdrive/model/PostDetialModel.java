/*
 * Wraps four post-detail requests: fetch a post by id, delete it, like or unlike it, and add a
 * reply. Each builds a small parameter map and POSTs it through AsyRequestData with the caller's
 * callback, which receives the raw response. Key names are sent exactly as written and differ in
 * case between calls, such as postsid here and POSTSID in the reply request, so keep the spelling
 * when changing them.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.model;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.PostDetialContract;

import java.util.HashMap;
import java.util.Map;

public class PostDetialModel implements PostDetialContract.ModelInter {

    @Override
    public void getDetialData(String postId, AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        para.put("postsid", postId);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/posts/GetPostsListById", para, callback);
    }

    @Override
    public void deletePost(String postId, AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        para.put("postsid", postId);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/DeltePost", para, callback);
    }

    @Override
    public void thumbsUp(String postId, String isCancel, AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        para.put("postsid", postId);
        para.put("iscancel", isCancel); // 0 否  1 是  是否取消
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Praise/OptPraise", para, callback);
    }

    @Override
    public void commentById(String content, String postId, String commentid, String type, String reviewedUserid, AsyRequestData.RequestCallback callback) {
        // Upper-case keys are used for the reply call. Every value is put as given, with no empty
        // check, unlike the optional fristId in the list request.
        Map<String, String> para = new HashMap<>();
        para.put("CONTENT", content);
        para.put("POSTSID", postId);
        para.put("COMMENTID", commentid);
        para.put("TYPE", type);
        para.put("ReviewedUserid", reviewedUserid);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Reply/AddReply", para, callback);
    }


}
