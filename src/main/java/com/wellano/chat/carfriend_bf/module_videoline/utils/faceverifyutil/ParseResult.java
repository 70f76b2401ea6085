/*
 * Turns a face-detection JSON reply into an array of FaceRect, one per entry of the "face" array.
 * Each entry's "position" gives the bound. Its optional "landmark" object gives one Point per key.
 * Other FaceRect fields are not set.
 */
package com.wellano.chat.carfriend_bf.module_videoline.utils.faceverifyutil;

import android.graphics.Point;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**  脸部识别解析工作
 */
public  class ParseResult {

    /**
     * Returns null for empty input or a nonzero "ret". A missing "ret" counts as 0, because optInt
     * returns 0 when the key is absent.
     */
    public static FaceRect[] parseResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        FaceRect[] result = null;
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            int ret = joResult.optInt("ret");
            if (ret != 0) {
                return null;
            }
            JSONArray jsonArray = joResult.getJSONArray("face");
            // The array is sized before the loop. If a later entry lacks "position" or a
            // coordinate, the outer catch ends parsing and the partly filled array is returned
            // with null slots after the failing entry. If "face" itself is missing, the method
            // returns null.
            result = new FaceRect[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                JSONObject position = object.getJSONObject("position");

                result[i] = new FaceRect();
                result[i].bound.left = position.getInt("left");
                result[i].bound.top = position.getInt("top");
                result[i].bound.right = position.getInt("right");
                result[i].bound.bottom = position.getInt("bottom");

                try {
                    // A face with no "landmark" keeps point as null. A bad landmark entry leaves
                    // the remaining slots of point null.
                    JSONObject pointo = jsonArray.getJSONObject(i).getJSONObject("landmark");
                    int length = pointo.length();
                    result[i].point = new Point[length];
                    Iterator<String> keys = pointo.keys();
                    int pointIndx = 0;
                    // The order of the points follows JSONObject's key iteration order, not the
                    // order in which the keys appear in the text. For example, three landmark keys
                    // give point.length 3.
                    while (keys.hasNext() && pointIndx < length) {
                        JSONObject point = pointo.getJSONObject(keys.next());
                        result[i].point[pointIndx] = new Point(point.getInt("x"), point.getInt("y"));
                        pointIndx++;
                    }
                } catch (JSONException e) {
                    // 关键点信息可缺省，忽略
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
