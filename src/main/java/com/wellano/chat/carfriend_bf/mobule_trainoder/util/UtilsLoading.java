/*
 * Reads a whole InputStream into one String through OkhttpUtil.convertStreamToString. When reading
 * fails, it prints the stack trace and returns null instead of throwing.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.util;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkhttpUtil;

import java.io.IOException;
import java.io.InputStream;

public class UtilsLoading {

    /**
     * 读取整个输入流为字符串；读取失败时返回 null（由调用方的解析报错处理）
     */
    public static String loading(InputStream in) {
        try {
            return OkhttpUtil.convertStreamToString(in, false);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
