/*
 * Builds a share link to the qrcode page under GlobalParameter.htmlUrl, adding type, id and
 * recommendCode query parameters only for non-empty values, appended without URL encoding.
 */
package com.wellano.chat.carfriend_bf.module_main.enrol.utils;

import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;

public class ShareUtils {
    public static String getShareUrl(String type, String id, String employStaffId) {
        String url = GlobalParameter.htmlUrl + "/xuechebu/qrcode.html?";
        if (!TextUtils.isEmpty(type)) {
            url = url + "type=" + type;
        }
        // Only type is added without a leading '&', so with type empty the query starts as
        // "?&id=".
        if (!TextUtils.isEmpty(id)) {
            url = url + "&id=" + id;
        }
        if (!TextUtils.isEmpty(employStaffId)) {
            url = url + "&recommendCode=" + employStaffId;
        }
        return url;
    }
}
