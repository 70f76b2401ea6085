/*
 * Builds the parameter maps for three requests: the post list, shielding a post and liking or
 * unliking one. Each is passed to AsyRequestData with the caller's callback, so the presenter gets
 * the raw response text. The list goes by POST, the other two by GET.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.model;

import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.ClubShowContract;

import java.util.HashMap;
import java.util.Map;

public class ClubShowModel implements ClubShowContract.ModelInter {
    @Override
    public void sendPostList(String classifyId, String pageIndex, String fristId, String lastTime, AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        para.put("classifyId", classifyId);
        para.put("pageIndex", pageIndex);
        // Page size is fixed at 15 rows, so the caller only picks the page number and the lasttime
        // value.
        para.put("pageSize", "15");
        para.put("lasttime", lastTime);
        // fristId is sent only when it is non-empty, so a null or "" id leaves the key out of the
        // request.
        if (!TextUtils.isEmpty(fristId)) {
            para.put("fristId", fristId);
        }
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/GetPostsList", para, callback);
    }

    @Override
    public void deleteData(String postId, AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        para.put("postid", postId);
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/bbsapi/shield/submitshield", para, callback);
    }

    @Override
    public void optPraise(String postId, String isCancel, AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        para.put("postsid", postId);
        para.put("iscancel", isCancel);
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/bbsapi/Praise/OptPraise", para, callback);
    }


}
