/*
 * Turns a response whose "data" array holds car-type objects into a list of BookcarTypeList,
 * copying TRAINTYPE and TRAINTNAME from each object.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.util;

import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.BookcarTypeList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookJsonUtils {
    /***
     * 解析网络请求返回的josn获取相应的对象
     */
    public static List<BookcarTypeList> json2BookCarTypeList(String response) {
        // On a JSON error, such as a missing "data" array or key, the items parsed so far are
        // returned, so callers get a partial or empty list and never null.
        List<BookcarTypeList> reallist = new ArrayList<>();
        BookcarTypeList bookcarTypeList = null;
        JSONObject jsonObject = null;
        JSONArray jsonDataArray = null;
        try {
            jsonObject = new JSONObject(response);
            // 车型
            jsonDataArray = jsonObject
                    .getJSONArray("data");
            for (int i = 0; i < jsonDataArray.length(); i++) {
                bookcarTypeList = new BookcarTypeList();
                JSONObject jsondata = jsonDataArray.getJSONObject(i);
                bookcarTypeList.setTRAINTYPE(jsondata
                        .getString("TRAINTYPE"));
                bookcarTypeList.setTRAINTNAME(jsondata
                        .getString("TRAINTNAME"));
                reallist.add(bookcarTypeList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reallist;
    }
}
