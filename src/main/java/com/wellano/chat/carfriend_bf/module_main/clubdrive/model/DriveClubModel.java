/*
 * Provides the club classify list in two ways. getClubType starts a background POST whose reply is
 * stored under the CLASSIFY_JSON preference, and returns whatever that preference held when it was
 * read. getNetList posts to the same endpoint and passes the reply to the caller's callback. The
 * request is asynchronous, so getClubType usually returns a copy saved by an earlier call, or null
 * when nothing has been saved yet.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.model;

import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.bean.ClassifyBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.DriveClubContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriveClubModel implements DriveClubContract.ModelInter {

    @Override
    public List<ClassifyBean> getClubType() {
        getClassifyList();  //获取车友会列表
        // This runs right after the request is queued, so it normally reads the JSON saved by an
        // earlier reply, not the reply to this request.
        String str = PreferenceUtils.getString("CLASSIFY_JSON");
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJsonList(str, ClassifyBean.class);
        }
        return null;
    }

    // 初始化 分类列表
    private void getClassifyList() {
        final Map<String, String> para = new HashMap<>();
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Classify/GetClassifyList", para, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                PromtTools.closeProgressDialog();
                // Only a non-empty reply replaces the cache, so an empty response keeps the older
                // list.
                if (!TextUtils.isEmpty(t)) {
                    PreferenceUtils.setString("CLASSIFY_JSON", t);
                }
                // A reply that arrives clears the shared logout flag, which other screens may
                // read.
                if (GlobalParameter.isLogionout) {   // 是否掉线判断
                    GlobalParameter.isLogionout = false;
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void getNetList(AsyRequestData.RequestCallback callback) {
        Map<String, String> para = new HashMap<>();
        // jxmc is added only when the stored value is non-empty; otherwise the request carries no
        // parameters, the same as getClassifyList.
        if (!TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
            para.put("jxmc", PreferenceUtils.getJxmc());
        }
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Classify/GetClassifyList", para, callback);
    }

}
